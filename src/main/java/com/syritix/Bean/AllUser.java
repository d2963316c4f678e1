package com.syritix.Bean;

/**
 * An element of the all-user list (getAllUser); no screen reads its fields yet.
 */
public class AllUser {
}
