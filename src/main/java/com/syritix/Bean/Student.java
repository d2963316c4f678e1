package com.syritix.Bean;

/**
 * The bare object read by getStudent; no screen reads its fields yet.
 */
public class Student {
}
