/*
 * Defines five string keys, one per question kind from single choice to essay, as fixed values
 * code can compare against.
 */
package com.renletro.youshidao.moudle.more.examination.bean;

/**
 * 考试配置
 */
public class ExamConfig {
	public static final String RADIO = "radio";//单选题
	public static final String MULTISELECT = "multiselect";//多项选择
	public static final String JUDGE = "judge";//判断题
	public static final String COMPLETION = "completion";//填空题
	public static final String ESSAYS = "essays";//问答题
}
