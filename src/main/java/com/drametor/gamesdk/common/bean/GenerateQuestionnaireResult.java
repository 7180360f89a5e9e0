/*
 * Title and page URL of a generated questionnaire, as returned by the server.
 */
package com.drametor.gamesdk.common.bean;

/**
 * 问卷生成结果
 */
public class GenerateQuestionnaireResult extends Bean {
    private String title;
    //问卷页面
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
