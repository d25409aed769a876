package com.zs.tools.bean;

/** Task list reply; its entries (eTaskList) are parsed one by one as ETaskListBean. */
public class TaskBean {

    public static class ETaskListBean {
        private int type;
        private String title;
        private int reward;
        private String userCount;
        private String condition;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public int getReward() {
            return reward;
        }

        public String getUserCount() {
            return userCount;
        }

        public String getCondition() {
            return condition;
        }
    }
}
