/*
 * Four questionnaire notifications: shown, failed to show, completed and closed.
 */
package com.drametor.gamesdk.common.callback;

public interface SDKQuestionnaireCallback {
    void onQuestionnaireClose();
    void onQuestionnaireComplete();
    void onQuestionnaireShow();
    void onQuestionnaireShowFail();
}
