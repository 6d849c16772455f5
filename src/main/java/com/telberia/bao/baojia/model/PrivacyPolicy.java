package com.telberia.bao.baojia.model;

/**
 * One entry of the privacy policy list (PrivacyPolicyRsp). No screen reads its fields.
 */
public class PrivacyPolicy {
}
