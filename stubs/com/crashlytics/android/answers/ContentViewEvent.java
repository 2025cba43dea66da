// Stand-in for the analytics service's event; it only carries its name to Answers' log.
package com.crashlytics.android.answers;

public class ContentViewEvent {

    String contentName;

    public ContentViewEvent putContentName(String contentName) {
        this.contentName = contentName;
        return this;
    }
}
