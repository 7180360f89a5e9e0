package com.drametor.gamesdk.common.bean;

/**
 * 问卷生成结果
 */
public class GenerateQuestionnaireResult extends Bean {
}
