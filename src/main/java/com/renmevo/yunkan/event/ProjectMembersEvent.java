/*
 * Has no constructor; senders set msg, used as a sender tag, and selectedList directly.
 */
package com.renmevo.yunkan.event;

import java.util.List;

/**
 * 在多个人员列表 fragment 之间同步已选人员
 */


public class ProjectMembersEvent extends MessageEvent {

    public int msg;
    public List<String> selectedList;
}
