package com.telberia.bao.baojia.model;

/**
 * One notice of the home banner reply (HomeBannleRsp). No screen reads its fields.
 */
public class NoticesBanner {
}
