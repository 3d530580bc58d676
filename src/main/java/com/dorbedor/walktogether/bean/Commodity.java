package com.dorbedor.walktogether.bean;

/**
 * 秒杀商品（仅声明，首页未使用其成员）
 */
public class Commodity {

}
