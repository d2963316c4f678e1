package com.syritix.Bean;

/**
 * The bare object read by getExamItem; no screen reads its fields yet.
 */
public class ExamResorce {
}
