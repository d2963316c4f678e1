package com.syritix.Bean;

/**
 * An element of the class list (getClassList); no screen reads its fields yet.
 */
public class ClassList {
}
