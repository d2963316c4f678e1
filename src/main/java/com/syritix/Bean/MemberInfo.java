package com.syritix.Bean;

/**
 * The bare object read by getMemberInfo; no screen reads its fields yet.
 */
public class MemberInfo {
}
