/*
 * Lists two environment kinds: EnvTypeUAT and EnvTypeVSIT.
 */
package com.TELSALIO.payandgo.internal.model.vo;

public enum  EnvType {

    EnvTypeUAT,
    EnvTypeVSIT
}
