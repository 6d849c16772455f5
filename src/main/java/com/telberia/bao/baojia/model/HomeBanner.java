package com.telberia.bao.baojia.model;

/**
 * Body of HomeBannleReq, sent by the home tab (HomeFragment); it carries no fields.
 */
public class HomeBanner {
}
