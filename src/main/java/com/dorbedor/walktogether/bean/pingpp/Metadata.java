/*
 * Holds no fields; ChargeJson stores a new empty instance as the charge's metadata.
 */
package com.dorbedor.walktogether.bean.pingpp;

public class Metadata {

}
