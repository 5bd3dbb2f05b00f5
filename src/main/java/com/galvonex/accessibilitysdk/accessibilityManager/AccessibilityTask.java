/*
 * Holds one permission-automation task: device and ROM strings plus an ordered list of steps, each
 * made of child entries (text to find, scroll node, click type, finish flag) copied from
 * AccessibilityBean steps. A nested Builder collects the values, and build() hands them to the
 * private constructor. Progress lives on the steps themselves. getCurrentStep walks the list for
 * the first step whose finish flag is still false, and setCurrentTaskFinish flips those flags, so
 * the two methods share that state.
 */
package com.galvonex.accessibilitysdk.accessibilityManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AccessibilityTask {
    /**
     * Every string starts empty and the step list starts empty, so build() with no setters gives a
     * task whose getCurrentStep returns null.
     */
    public static class Builder {
        private String version = "";

        private String romClass = "";

        private String romConfig = "";

        private String phoneName = "";

        private String permissionPackageName = "";

        private String permissionActivityName = "";

        private List<Step> permissionStepList = new LinkedList<>();

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public Builder setPhoneName(String phoneName) {
            this.phoneName = phoneName;
            return this;
        }

        public Builder setRomClass(String romClass) {
            this.romClass = romClass;
            return this;
        }

        public Builder setRomConfig(String romConfig) {
            this.romConfig = romConfig;
            return this;
        }

        public Builder setPermissionPackageName(String permissionPackageName) {
            this.permissionPackageName = permissionPackageName;
            return this;
        }

        public Builder setPermissionActivityName(String permissionActivityName) {
            this.permissionActivityName = permissionActivityName;
            return this;
        }

        /**
         * Steps whose find_node is null are skipped, so the result can be shorter than the input.
         * For example, [A with two find nodes, B with null] yields one Step holding two StepChild
         * entries. Each call appends to the list rather than replacing it, so two calls
         * concatenate. A null stepList throws NullPointerException in the for-each.
         */
        public Builder setPermissionStep(List<AccessibilityBean.Step> stepList) {
            for (AccessibilityBean.Step step : stepList) {
                if (step.find_node != null) {
                    Step permissionStep = new Step();
                    for (AccessibilityBean.FindNode findNode : step.find_node) {
                        StepChild stepChild = new StepChild();
                        stepChild.findText = findNode.getFindText();
                        stepChild.scrollNode = findNode.getScrollNode();
                        stepChild.clickType = findNode.getClickType();
                        stepChild.finishFlag = findNode.getFinishFlag();
                        permissionStep.stepChildren.add(stepChild);
                    }
                    permissionStepList.add(permissionStep);
                }

            }
            return this;
        }

        public AccessibilityTask build() {
            return new AccessibilityTask(this);
        }
    }

    /**
     * addAll copies references into the task's own list, so the Step objects are shared with the
     * builder. Finish flags set through the task show up in the builder's list too if the builder
     * is reused.
     */
    private AccessibilityTask(Builder builder) {
        version = builder.version;
        romClass = builder.romClass;
        romConfig = builder.romConfig;
        phoneName = builder.phoneName;
        permissionStepList.addAll(builder.permissionStepList);
        permissionPackageName = builder.permissionPackageName;
        permissionActivityName = builder.permissionActivityName;
    }


    /**
     * Public flags that this class never reads or writes.
     */
    public boolean startTask = false;

    public boolean startPermission = false;

    private String version = "";

    private String romClass = "";

    private String romConfig = "";

    private String phoneName = "";

    private String permissionPackageName = "";

    private String permissionActivityName = "";

    private List<Step> permissionStepList = new LinkedList<>();

    public String getVersion() {
        return version;
    }

    public String getRomClass() {
        return romClass;
    }

    public String getRomConfig() {
        return romConfig;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public String getPermissionPackageName() {
        return permissionPackageName;
    }

    public String getPermissionActivityName() {
        return permissionActivityName;
    }

    /**
     * Scans from the head and returns the first unfinished step, for example the second of
     * [finished, open, open]. Returns null when the list is empty or every step is finished, which
     * includes every call after setCurrentTaskFinish.
     */
    public Step getCurrentStep() {
        Step step = null;
        for (Step comp : permissionStepList) {
            if (!comp.finish) {
                step = comp;
                break;
            }
        }
        return step;
    }

    // Marks every step that is not yet finished as finished
    public void setCurrentTaskFinish() {
        for (Step comp : permissionStepList) {
            if (!comp.finish) {
                comp.finish = true;
            }
        }
    }


    /**
     * finish starts false and is the only progress state a step carries.
     */
    public static class Step {
        public boolean finish = false;

        public List<StepChild> stepChildren;

        public Step() {
            stepChildren = new ArrayList<>();
        }

        @Override
        public String toString() {
            // Labels are appended with no separator after the values, so the output reads as one
            // run per step.
            StringBuilder builder = new StringBuilder();
            builder.append("finish: ");
            builder.append(finish);

            builder.append("stepChildren: ");
            builder.append(stepChildren);

            builder.append("\n");
            return builder.toString();
        }
    }

    /**
     * Fields start as empty strings. setPermissionStep overwrites them with the FindNode getters'
     * results.
     */
    public static class StepChild {
        public String findText = "";

        public String scrollNode = "";

        public String clickType = "";

        public String finishFlag = "";

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("findText: ");
            builder.append(findText);

            builder.append("scrollNode: ");
            builder.append(scrollNode);

            builder.append("clickType: ");
            builder.append(clickType);

            builder.append("finishFlag: ");
            builder.append(finishFlag);

            builder.append("\n");
            return builder.toString();
        }

    }

}
