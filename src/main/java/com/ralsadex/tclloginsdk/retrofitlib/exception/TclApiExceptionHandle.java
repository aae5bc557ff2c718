/*
 * Declares a class with no fields, constructors or methods of its own.
 */
package com.ralsadex.tclloginsdk.retrofitlib.exception;

public class TclApiExceptionHandle {
}
