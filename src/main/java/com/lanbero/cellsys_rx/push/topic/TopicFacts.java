/*
 * Builds slash-separated topic names for each push channel and parses a topic string back into its
 * TopicType. Each builder creates a typed PushTopic subclass and fills its name from org, user,
 * group, member, marker or polygon ids, so most names begin with an org id followed by a channel
 * keyword such as app, chat, fence, loc or equ. The group and single chat subscribe variants end
 * in "+" where the matching publish variant places the sender id. analysisTopicTypeByString reads
 * those same keyword segments, so a builder's layout and the parser's checks must be changed
 * together.
 */
package com.lanbero.cellsys_rx.push.topic;

import com.lanbero.cellsys_rx.core.CellsysApp;
import com.lanbero.cellsys_rx.core.CellsysGroup;
import com.lanbero.cellsys_rx.core.CellsysMarker;
import com.lanbero.cellsys_rx.core.CellsysMember;
import com.lanbero.cellsys_rx.core.CellsysOrg;
import com.lanbero.cellsys_rx.core.CellsysPolygon;
import com.lanbero.cellsys_rx.core.CellsysUser;
import com.lanbero.cellsys_rx.inner.exception.CellsysAnalysisException;
import com.lanbero.cellsys_rx.push.TopicType;

public class TopicFacts {

    /**
     * Segment delimiter used both to build names and by String.split in the parser; "/" has no
     * special regex meaning, so split treats it literally.
     */
    protected static final String Separator = "/";

    /**
     * Maps a topic string to its TopicType by testing segment rules in a fixed order, where the
     * first match wins; any failure, including a null topic or an unmatched layout, ends as
     * CellsysAnalysisException. Example: "12/chat/group/7/3" splits into five segments, fails the
     * app, loc, fence, fenceR and chat-single checks, and returns ChatGroup.
     */
    public static TopicType analysisTopicTypeByString(String topic) throws CellsysAnalysisException {
        try {
            // split drops trailing empty strings, so "5/loc/" gives two segments, and a topic made
            // only of slashes gives none, which makes arr[0] throw into the catch below.
            String[] arr = topic.split(Separator);

            // Only the first segment is checked for the system-notice literal, so such a topic
            // returns SysMsg before any later rule, whatever its length.
            if (arr[0].equals("cellsys")) return TopicType.SysMsg;
            // Each length guard keeps the index in range; without it a short topic would raise an
            // index error that the catch turns into a failure instead of moving on to the next
            // rule.
            if (arr.length >= 2 && arr[1].equals("app")) return TopicType.AppMsg;
            if (arr.length >= 2 && arr[1].equals("loc")) return TopicType.MapLoc;
            if (arr.length >= 2 && arr[1].equals("fence")) return TopicType.MapFence;
            // fenceR is a different string from fence, so the previous equals check does not
            // capture it.
            if (arr.length >= 2 && arr[1].equals("fenceR")) return TopicType.MapFenceR;
            // Names built by the single and group chat builders have five segments, e.g.
            // "12/chat/single/4/9" returns ChatSingle here.
            if (arr.length >= 3 && arr[1].equals("chat") && arr[2].equals("single")) return TopicType.ChatSingle;
            if (arr.length >= 3 && arr[1].equals("chat") && arr[2].equals("group")) return TopicType.ChatGroup;
            // Portal topics are built with four segments, "12/chat/portal/single", and
            // reply-portal ones with five, so both pass their length-4 guard.
            if (arr.length >= 4 && arr[1].equals("chat") && arr[2].equals("portal") && arr[3].equals("single"))
                return TopicType.ManagerChatTransfer;
            if (arr.length >= 4 && arr[1].equals("chat") && arr[2].equals("replyPortal") && arr[3].equals("single"))
                return TopicType.ManagetChatReplyTransfer;
            // Any equ topic of four or more segments resolves in this block: sos and beacon get
            // their own types and every other third segment falls back to DeviceDetail, e.g.
            // "5/equ/temp/a1" gives DeviceDetail; a three-segment equ topic skips the block and
            // ends in the exception below.
            if (arr.length >= 4
                    && arr[1].equals("equ")) {
                if (arr[2].equals("sos"))
                    return TopicType.Sos;
                else if (arr[2].equals("beacon"))
                    return TopicType.ChatHumid;
                else
                    return TopicType.DeviceDetail;
            }

            // Only an exact two-segment topic qualifies, so "3/orgMessage/x" matches no rule and
            // throws.
            if (arr.length == 2 && arr[1].equals("orgMessage"))
                return TopicType.OrgMsg;

            // Reached when no rule matched; the catch below also receives this exception and
            // throws a new one built from it.
            throw new CellsysAnalysisException("未定义的TopicType");
        } catch (Exception e) {
            // Turns any runtime failure, such as a NullPointerException for a null topic or an
            // index error, into CellsysAnalysisException.
            throw new CellsysAnalysisException(e);
        }
    }

    /**
     * <p>获取人员消息主题</p>
     *
     * @param cellsysApp corp>org>app
     */
    public static AppMessageTopic buildAppMessageTopic(CellsysApp cellsysApp) {
        AppMessageTopic topic = new AppMessageTopic();
        // Layout org/app/appId, e.g. org 3 and app 8 give "3/app/8", which the parser maps to
        // AppMsg through segment 1.
        topic.topicName = cellsysApp.getOrg_id() + Separator + "app" + Separator + cellsysApp.getId();
        return topic;
    }

    /**
     * <p>获取群聊主题，发布</p>
     *
     * @param cellsysUser  发送者数据
     * @param cellsysGroup 群聊数据
     * @return ChatGroupTopic
     */
    public static ChatGroupTopic buildChatGroupTopicForPublish(CellsysUser cellsysUser, CellsysGroup cellsysGroup) {
        ChatGroupTopic topic = new ChatGroupTopic();
        // The sender's user id follows the group id: group 7 in org 12, sent by user 3, gives
        // "12/chat/group/7/3".
        topic.topicName = cellsysGroup.getOrg_id() + Separator + "chat" + Separator + "group" + Separator
                + cellsysGroup.getId() + Separator + cellsysUser.getId();
        return topic;
    }

    /**
     * <p>获取群聊主题（订阅）</p>
     *
     * @param cellsysGroup 群聊数据
     * @return ChatGroupTopic
     */
    public static ChatGroupTopic buildChatGroupTopicForSubcrise(CellsysGroup cellsysGroup) {
        ChatGroupTopic topic = new ChatGroupTopic();
        // Same prefix as the publish form, with "+" in place of the sender id.
        topic.topicName = cellsysGroup.getOrg_id() + Separator + "chat" + Separator + "group" + Separator
                + cellsysGroup.getId() + Separator + "+";
        return topic;
    }

    /**
     * <p>获取单聊主题（发布）</p>
     *
     * @param cellsysUser   发送人
     * @param cellsysMember 接收人
     * @return 单聊TOPIC
     */
    public static ChatSingleTopic buildChatSingleTopicForPublish(CellsysUser cellsysUser, CellsysMember cellsysMember) {
        ChatSingleTopic topic = new ChatSingleTopic();
        // The org comes from the receiving member, not the sender, and the receiver's user id
        // precedes the sender's: member user 4, sender 9, org 12 give "12/chat/single/4/9".
        topic.topicName = cellsysMember.getOrg_id() + Separator + "chat" + Separator + "single" + Separator
                + cellsysMember.getUser_id() + Separator + cellsysUser.getId();
        return topic;
    }

    /**
     * <p>获取单聊主题（订阅）</p>
     *
     * @param cellsysUser 接收人
     * @return 单聊TOPIC
     */
    public static ChatSingleTopic buildChatSingleTopicForSubcrise(CellsysUser cellsysUser) {
        ChatSingleTopic topic = new ChatSingleTopic();
        // The user's own id sits where the publish form puts the receiver, with "+" in the sender
        // slot, so it lines up with names from buildChatSingleTopicForPublish.
        topic.topicName = cellsysUser.getOrg_id() + Separator + "chat" + Separator + "single" + Separator
                + cellsysUser.getId() + Separator + "+";
        return topic;
    }

    /**
     * <p>获取温湿度主题（订阅）</p>
     *
     * @param cellsysUser 当前用户
     * @return HumidTopic
     */
    public static HumidTopic buildHumidTopicForSubcrise(CellsysUser cellsysUser) {
        HumidTopic topic = new HumidTopic();
        // Parsed back as ChatHumid because segment 2 is beacon, and its four segments satisfy the
        // equ rule's length guard.
        topic.topicName = cellsysUser.getOrg_id() + Separator + "equ" + Separator + "beacon" + Separator + "+";
        return topic;
    }

    /**
     * <p>获取转发主题（订阅）</p>
     *
     * @param cellsysUser 当前用户
     * @return ManagerToMemberTransferTopic
     */
    public static ManagerToMemberTransferTopic buildTransferTopicToSubcrise(CellsysUser cellsysUser) {
        ManagerToMemberTransferTopic topic = new ManagerToMemberTransferTopic();
        // Fixed four-segment name with no user id, so every user of the same org gets the same
        // topic.
        topic.topicName = cellsysUser.getOrg_id() + Separator + "chat" + Separator + "portal" + Separator + "single";
        return topic;
    }

    /**
     * <p>获取单聊主题（发布）</p>
     *
     * @param cellsysUser   发送人
     * @param cellsysMember 接收人
     * @return 单聊TOPIC
     */
    public static MemberToManagerTransferTopic buildTransferTopicToPublish(CellsysUser cellsysUser, CellsysMember cellsysMember) {
        MemberToManagerTransferTopic topic = new MemberToManagerTransferTopic();
        // The org is taken from the sender here, unlike the single chat publish form, which uses
        // the member's org; the receiver slot is the member's user id.
        topic.topicName = cellsysUser.getOrg_id() + Separator + "chat" + Separator + "replyPortal" + Separator
                + "single" + Separator + cellsysMember.getUser_id();
        return topic;
    }

    /**
     * <p>获取单聊主题（发布）</p>
     *
     * @param cellsysUser 发送人
     * @param receiverId  接收人ID
     * @return 单聊TOPIC
     */
    public static MemberToManagerTransferTopic buildTransferTopicToPublish(CellsysUser cellsysUser, int receiverId) {
        MemberToManagerTransferTopic topic = new MemberToManagerTransferTopic();
        // Same layout as the member-based overload with the receiver id passed directly, e.g. org
        // 2 and receiver 15 give "2/chat/replyPortal/single/15".
        topic.topicName = cellsysUser.getOrg_id() + Separator + "chat" + Separator + "replyPortal" + Separator
                + "single" + Separator + receiverId;
        return topic;
    }


    /**
     * <p>获取地图围栏主题（发布）（依据Marker）</p>
     *
     * @param cellsysMarker 围栏数据
     * @return MapFenceTopic
     */
    public static MapFenceTopic buildMapFenceTopicByMarkerForPublish(CellsysMarker cellsysMarker) {
        MapFenceTopic mapFenceTopic = new MapFenceTopic();
        // Marker and polygon builders share one layout, so a marker and a polygon with equal org
        // and id produce identical names.
        mapFenceTopic.topicName = cellsysMarker.getOrg_id() + Separator + "fence" + Separator + cellsysMarker.getId();
        return mapFenceTopic;
    }

    /**
     * <p>获取地图围栏主题（发布）（依据区域围栏）</p>
     *
     * @param cellsysPolygon 围栏数据
     * @return MapFenceTopic
     */
    public static MapFenceTopic buildMapFenceTopicByPolygonForPublish(CellsysPolygon cellsysPolygon) {
        MapFenceTopic mapFenceTopic = new MapFenceTopic();
        mapFenceTopic.topicName = cellsysPolygon.getOrg_id() + Separator + "fence" + Separator + cellsysPolygon.getId();
        return mapFenceTopic;
    }

    /**
     * <p>获取地图围栏主题（发布）</p>
     *
     * @param orgId   项目ID
     * @param fenceId 围栏ID
     * @return MapFenceTopic
     */
    public static MapFenceTopic buildMapFenceTopic(int orgId, int fenceId) {
        MapFenceTopic mapFenceTopic = new MapFenceTopic();
        // Same layout as the marker and polygon builders, built from raw ids: (4, 21) gives
        // "4/fence/21".
        mapFenceTopic.topicName = orgId + Separator + "fence" + Separator + fenceId;
        return mapFenceTopic;
    }

    /**
     * <p>获取地图位置主题（发布）</p>
     *
     * @param orgId  项目ID
     * @param userId 用户ID
     * @return MapLocTopic
     */
    public static MapLocTopic buildMapLocTopic(int orgId, int userId) {
        MapLocTopic mapLocTopic = new MapLocTopic();
        // Org 4 and user 21 give "4/loc/21", which the parser maps to MapLoc.
        mapLocTopic.topicName = orgId + Separator + "loc" + Separator + userId;
        return mapLocTopic;
    }

    /**
     * <p>获取系统公告主题</p>
     *
     * @return SystemMessageTopic
     */
    public static SystemMessageTopic buildSystemMessageTopic() {
        SystemMessageTopic topic = new SystemMessageTopic();
        // The name is the SysMsg type's base topic alone, with no org prefix.
        topic.topicName = TopicType.SysMsg.getTopic();
        return topic;
    }

    /**
     * Naming is left to the OrgMessageTopic constructor.
     */
    public static OrgMessageTopic buildOrgMessageTopic(CellsysOrg cellsysOrg) {
        return new OrgMessageTopic(cellsysOrg);
    }

    /**
     * "+" fills the device slot, while buildSosTopicOfMac puts a specific MAC there; both have
     * four segments and parse as Sos.
     */
    public static SosTopic buildSosTopic(int orgId) {
        SosTopic sosTopic = new SosTopic();
        sosTopic.topicName = orgId + Separator + "equ" + Separator + "sos" + Separator + "+";
        return sosTopic;
    }

    /**
     * The mac string is inserted as given, so a "/" inside it would add segments to the name.
     */
    public static SosTopic buildSosTopicOfMac(int orgId, String mac) {
        SosTopic sosTopic = new SosTopic();
        sosTopic.topicName = orgId + Separator + "equ" + Separator + "sos" + Separator + mac;
        return sosTopic;
    }

    /**
     * Passes the caller's full topic string through unchanged, typed as DeviceDetail without
     * parsing it.
     */
    public static DeviceDetailTopic buildDeviceDetailTopic(String topic) {
        return new DeviceDetailTopic(topic);
    }


}
