package com.galvonex.accessibilitysdk.accessibilityManager;

import java.util.List;

/**
 * A permission run's config (read with Gson): its steps, each with the nodes to find on one
 * screen and what to do with them. AccessibilityTask.Builder turns the steps into a task's.
 */
public class AccessibilityBean {
    public static class Step {
        public List<FindNode> find_node;
    }

    public static class FindNode {
        public String find_text;
        public String scroll_node;
        public String click_type;
        public String finish_flag;

        public String getFindText() {
            return find_text;
        }

        public String getScrollNode() {
            return scroll_node;
        }

        public String getClickType() {
            return click_type;
        }

        public String getFinishFlag() {
            return finish_flag;
        }
    }
}
