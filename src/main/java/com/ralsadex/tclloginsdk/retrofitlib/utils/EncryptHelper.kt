/*
 * Wraps RSA encryption for the login SDK. Construction requests a server public key and creates a
 * random 16-character key. The key request is signed with an MD5 over sorted parameters, and its
 * success callback stores the key in RSA_PUBLIC_KEY. encrypt and encryptBySection use that key by
 * default, turning Base64 X.509 or PKCS#8 text into a Key and running a fresh PKCS1-padded cipher
 * over the data, either whole or in chunks. isCanEncrypt reports whether the key has arrived and,
 * if it has not, asks for it again at most once per second.
 */
package com.ralsadex.tclloginsdk.retrofitlib.utils

import android.util.Base64

import com.ralsadex.tclloginsdk.ITclComLoginManager
import com.ralsadex.tclloginsdk.TclAccountSdk
import com.ralsadex.tclloginsdk.beans.callbacks.common.PublicKeyBean
import com.ralsadex.tclloginsdk.retrofitlib.interfaces.TclCallBack
import com.ralsadex.tclloginsdk.tools.TclLogUtil

import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import java.security.Key
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

import javax.crypto.Cipher

class EncryptHelper {

    private val TAG: String = EncryptHelper::class.java.simpleName

    // 随机key
    lateinit var generateKey: String
        private set
    /**
     * PKCS#1 v1.5 padding takes 11 bytes, so 117 input bytes fill a 128-byte block, the size
     * MAX_DECRYPT_BLOCK reads back.
     */
    private val MAX_ENCRYPT_BLOCK = 117
    private val MAX_DECRYPT_BLOCK = 128
    private val ALGORITHM = "RSA"
    var isEncryption = true
    @Volatile
    var RSA_PUBLIC_KEY: String = ""

    /**
     * initEncrypt runs first, so the key request goes out before generateKey is assigned.
     */
    init {
        initEncrypt()
        initGenerateKey()
    }

    /**
     * Base64校验
     *
     * @param key 公钥或私钥
     * @return 校验后的密钥
     */
    private fun base64Check(key: String): ByteArray =
        base64Decode(key.toByteArray(Charsets.UTF_8))

    /**
     * Base64解码
     *
     * @param c 密文
     * @return 解码后的密文
     */
    private fun base64Decode(c: ByteArray): ByteArray =
        Base64.decode(c, Base64.DEFAULT)

    /**
     * Base64编码
     *
     * @param c 密文
     * @return 编码后的密文
     */
    private fun base64Encode(c: ByteArray): String =
        Base64.encodeToString(c, Base64.DEFAULT)

    /**
     * Sorts keys in natural String order and joins them as key=value with & between them and none
     * at the end, e.g. {tcl_sdk=x, clientId=a, algorithm=b} gives
     * algorithm=b&clientId=a&tcl_sdk=x; an empty map gives an empty string.
     */
    private fun createLinkString(params: Map<String, String>): String {
        var prestr = ""
        val keys = ArrayList(params.keys)
        Collections.sort(keys)

        for (i in 0 until keys.size) {
            val key = keys.get(i)
            val value = params.get(key)
            if (i == keys.size - 1) {
                prestr = "${prestr}${key}=${value}"
            } else {
                prestr = "${prestr}${key}=${value}&"
            }
        }
        return prestr
    }

    private fun decodeKey(key: String, isPublicKey: Boolean): Key {

        return if (isPublicKey) {
            decodePublicKey(key)
        } else {
            decodePrivateKey(key)
        }
    }

    /**
     * 解码私钥
     *
     * @param key 密钥
     * @return 私钥
     */
    @Throws(java.lang.Exception::class)
    private fun decodePrivateKey(key: String): PrivateKey {
        val pks8 = PKCS8EncodedKeySpec(base64Check(key))
        return KeyFactory.getInstance(ALGORITHM).generatePrivate(pks8)
    }

    /**
     * 译码公钥
     *
     * @param key 密钥
     * @return 公钥
     */
    @Throws(java.lang.Exception::class)
    private fun decodePublicKey(key: String): PublicKey {
        val x509 = X509EncodedKeySpec(base64Check(key))
        return KeyFactory.getInstance(ALGORITHM).generatePublic(x509)
    }

    /**
     * 加解密
     *
     * @param key  秘钥
     * @param mode 加解密模式 Cipher.ENCRYPT_MODE/Cipher.DECRYPT_MODE
     * @param data 加解密数据
     * @return 数据
     */
    private fun execute(key: Key, mode: Int, data: ByteArray): ByteArray =
        initCipher(mode, key).doFinal(data)

    /**
     * 分段加解密
     *
     * @param key  秘钥
     * @param mode 加解密模式 Cipher.ENCRYPT_MODE/Cipher.DECRYPT_MODE
     * @param data 加解密数据
     * @return 数据
     */
    @Throws(Exception::class)
    private fun executeBySection(key: Key, mode: Int, data: ByteArray): ByteArray {
        // Decryption reads MAX_DECRYPT_BLOCK bytes per cipher call and encryption
        // MAX_ENCRYPT_BLOCK, because each RSA block has a fixed output size.
        val result = if (Cipher.DECRYPT_MODE == mode)
            sectionDoFinal(data, initCipher(mode, key), MAX_DECRYPT_BLOCK)
        else
            sectionDoFinal(data, initCipher(mode, key), MAX_ENCRYPT_BLOCK)
        return result
    }

    /**
     * Signs only clientId, tcl_sdk and algorithm, not the sdk_sign_type or sdk_sign entries sent
     * with them. The client key is appended to the sorted string with no separator before hashing.
     */
    private fun generatePublicKeySDKSign(): String {
        val params = HashMap<String, String>()
        params["clientId"] = "${TclAccountSdk.getInstance().getClientId()}"
        params["tcl_sdk"] = "tcl-sdk-java-account-v2"
        params["algorithm"] = "RSA_2048"
        var signText = createLinkString(params)
        signText = "${signText}${TclAccountSdk.getInstance().getClientKey()}"
        val sign = LoginUtil.md5(signText)
        return sign
    }

    @Throws(java.io.UnsupportedEncodingException::class)
    private fun getContentBytes(content: String, charset: String?) = if (charset == null || "" == charset)
        content.toByteArray(Charsets.UTF_8)
    else try {
        content.toByteArray(charset(charset))
    } catch (e: java.io.UnsupportedEncodingException) {
        throw RuntimeException("MD5签名过程中出现错误,指定的编码集不对,您目前指定的编码集是:$charset")
    }

    private fun initCipher(mode: Int, key: Key): Cipher {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(mode, key)
        return cipher
    }

    /**
     * A failure is only logged and leaves RSA_PUBLIC_KEY unchanged, as does a success whose bean
     * or key is null.
     */
    private fun initEncrypt() {
        val params = HashMap<String, Any>()
        params["clientId"] = "${TclAccountSdk.getInstance().getClientId()}"
        params["algorithm"] = "RSA_2048"
        params["sdk_sign_type"] = "MD5"
        params["tcl_sdk"] = "tcl-sdk-java-account-v2"
        params["sdk_sign"] = generatePublicKeySDKSign()
        ITclComLoginManager.getTclCommonManager().getPublicKey(params, object : TclCallBack<PublicKeyBean>() {
            override fun onFail(
                msg: String,
                code: Int,
                content: String
            ) {
                TclLogUtil.logD(TAG, "getPublicKey failed-->content:${content}")
            }

            override fun onSuccess(result: PublicKeyBean?) {
                TclLogUtil.logD(TAG, "getPublicKey---->result:${result?.getPublicKey()}")
                result?.getPublicKey()?.let { RSA_PUBLIC_KEY = "$it" }
            }
        })
    }

    /**
     * Builds a 16-character key (i runs 0..15) by picking uniformly from the 65-character alphabet
     * with SecureRandom; characters may repeat.
     */
    private fun initGenerateKey() {
        val stringBuffer = StringBuffer()
        val basicStr =
            "abcdefghijklmnopqrstuvwxyz1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZ!#@".toCharArray()
        val length = basicStr.size
        val random = SecureRandom()
        for (i in 0..15) {
            stringBuffer.append(basicStr[random.nextInt(length)])
        }
        generateKey = stringBuffer.toString()
    }

    @Throws(Exception::class)
    private fun sectionDoFinal(data: ByteArray, cipher: Cipher, maxBlock: Int): ByteArray {
        val dataLength = data.size
        var endIndex: Int
        var temp: ByteArray?
        var resultBytes: ByteArray
        val outputStream = ByteArrayOutputStream()
        var i = 0
        var startIndex = 0
        // Walks the input in maxBlock steps: 300 bytes with maxBlock 117 gives chunks at 0, 117
        // and 234, of 117, 117 and 66 bytes. Each doFinal resets the cipher, so one instance
        // serves every chunk, and the outputs are concatenated in order. Empty input yields an
        // empty array.
        while (dataLength - startIndex > 0) {
            endIndex = dataLength - startIndex
            temp = if (endIndex > maxBlock) {
                cipher.doFinal(data, startIndex, maxBlock)
            } else {
                cipher.doFinal(data, startIndex, endIndex)
            }
            outputStream.write(temp, 0, temp.size)
            startIndex = ++i * maxBlock
        }
        resultBytes = outputStream.toByteArray()
        outputStream.close()

        return resultBytes
    }

    /**
     * Decrypts one block: data is Base64 text, and the plain bytes are read as UTF-8.
     */
    fun decrypt(data: String, keyStr: String, isPublicKey: Boolean): String =
        String(execute(decodeKey(keyStr, isPublicKey), Cipher.DECRYPT_MODE, base64Decode(data.toByteArray())), Charset.forName("UTF-8"))

    /**
     * Encrypts in one cipher call, so data must fit a single RSA block; longer input goes through
     * encryptBySection.
     */
    fun encrypt(data: String, keyStr: String = RSA_PUBLIC_KEY, isPublicKey: Boolean = true): String =
        base64Encode(execute(decodeKey(keyStr, isPublicKey), Cipher.ENCRYPT_MODE, data.toByteArray()))

    fun encryptBySection(data: String): String =
        base64Encode(executeBySection(decodeKey(RSA_PUBLIC_KEY, true), Cipher.ENCRYPT_MODE, data.toByteArray()))

    /**
     * Returns false while RSA_PUBLIC_KEY is empty and starts another key request unless one was
     * made within the last second; even after a request, this call still returns false.
     */
    fun isCanEncrypt(): Boolean {
        val canEncrypt = (RSA_PUBLIC_KEY.length > 0)
        if (!canEncrypt && !isTooFast()) {
            initEncrypt()
        }
        return canEncrypt
    }

    var lastRequest: Long = 0

    var countOpen = 0

    // 1s 最多请求一次
    fun isTooFast(): Boolean {
        val now = System.currentTimeMillis()
        // lastRequest starts at 0, so the first call passes. After a pass at t, calls before
        // t+1000 ms return true without moving t: a pass at 5000 ms blocks a call at 5400 ms and
        // lets one through at 6000 ms.
        if (now - lastRequest < 1000) return true
        lastRequest = now
        return false
    }

}
