package com.ralsadex.usercenter.model;

/**
 * Reply of the VIP agreement status request: the agreement with the user's status, in the shape of
 * the agreement request's reply.
 */
public class VIPAgreementStatusBean extends VIPAgreementBean {
}
