/*
 * Game-side notices for a questionnaire being shown, failing to show, completed or closed.
 */
package com.drametor.ywsdk.callback;

/**
 * 问卷回调（游戏侧）
 */
public interface QuestionnaireCallback {
    void onQuestionnaireClose();

    void onQuestionnaireComplete();

    void onQuestionnaireShow();

    void onQuestionnaireShowFail();
}
