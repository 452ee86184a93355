package com.elneria.international.constants;

/**
 * Receivers match these action strings exactly, so changing one string stops delivery with no
 * error. ELNERIA_ISKICKOUT uses a different prefix from the others.
 */
public class ElneriaBroadcastGlobal {

    //更改用户目标体重的广播
    public static final String BROADCASR_CHANGE_GOAL_WEIGHT_SUCCESS = "com.elneria.setting.change_goal_weight";

    //删除角色的广播
    public static final String BROADCAST_COM_ELNERIA_DELETE_ROLE = "com.elneria.delete.role";

    //通知动态页面本地的角色数据变化
    public static final String BROADCASR_CHANGE_ROLE_MESSAGE_SUCCESS = "com.elneria.setting.updateRoleMessage";

    //绑定邮箱成功的广播
    public static final String BROADCAST_COM_ELNERIA_BIND_EMAIL = "com.elneria.bind.email";

    //关闭S Health的广播
    public static final String BROADCAST_COM_ELNERIA_CLOSED_S_HEALTH = "com.elneria.closed.s.health";

    //关闭acitivity的广播
    public static final String BROADCAST_COM_ELNERIA_CLOSE_ACTIVITY = "com.elneria.close.activity";

    //被踢出登录的广播
    public static final String ELNERIA_ISKICKOUT = "com.elneria.v2.iskick.out";

    //长期没有使用通知
    public static final String BROADCAST_COM_ELNERIA_LONG_TIME_NOUSED = "com.elneria.longtime_noused";
}
