package com.syritix.Bean;

/**
 * An element of the getAttendancenew result list; no screen reads its fields yet.
 */
public class AttedanceItemNew {
}
