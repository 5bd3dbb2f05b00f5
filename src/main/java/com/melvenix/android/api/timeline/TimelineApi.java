/*
 * Builds, without sending, the request objects for the timeline's server actions: lists of
 * statuses, one status with its comments, forwards and likes, likes and favourites, topics,
 * groups, tags and votes. Every builder starts from signed, which adds the openToken. List
 * builders go through paged, which adds the page fields, and status lists go through category,
 * which adds the list's name on top. Callers get back a request with its action and parameters
 * set, and send it themselves.
 */
package com.melvenix.android.api.timeline;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.android.model.PageRequest;
import com.melvenix.android.network.CheckPointDetailRequest;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.PostRequest;

/**
 * The timeline's requests: statuses by list, a status with its comments, forwards and likes,
 * topics and votes. Each goes as the signed-in account (its open token).
 */
public class TimelineApi {

    /**
     * Reads HttpSettings.openToken when the request is built, so a request carries whatever token
     * was current then. Being generic, it hands NetworkRequest and PostRequest back as their own
     * type, ready for more param calls.
     */
    private static <T extends CheckPointDetailRequest> T signed(T request) {
        request.param("openToken", HttpSettings.openToken);
        return request;
    }

    /**
     * Page and count go as numbers turned to text, and since_id and max_id go as PageRequest gives
     * them, so every list request carries all four fields.
     */
    private static NetworkRequest paged(String action, PageRequest page) {
        NetworkRequest request = signed(new NetworkRequest(action));
        request.param("page", String.valueOf(page.getPage())).param("count", String.valueOf(page.getCount()))
                .param("since_id", page.getSinceId()).param("max_id", page.getMaxId());
        return request;
    }

    /**
     * For example, getGroupTimeline("g1", page) yields statuses/timeline with openToken, the four
     * page fields, category=group and group_id=g1. The status lists differ only in category and in
     * their extra field.
     */
    private static NetworkRequest category(String category, PageRequest page) {
        NetworkRequest request = paged("statuses/timeline", page);
        request.param("category", category);
        return request;
    }

    public static NetworkRequest getPublicTimeline(PageRequest page) {
        return category("public", page);
    }

    public static NetworkRequest getFriendsTimeline(PageRequest page) {
        return category("friends", page);
    }

    public static NetworkRequest getBulletinTimeline(PageRequest page) {
        return category("bulletin", page);
    }

    public static NetworkRequest getHotTimeline(PageRequest page) {
        return category("hot", page);
    }

    public static NetworkRequest getGroupTimeline(String groupId, PageRequest page) {
        NetworkRequest request = category("group", page);
        request.param("group_id", groupId);
        return request;
    }

    /** The statuses whose text holds the words. */
    public static NetworkRequest searchStatuses(String words, PageRequest page) {
        NetworkRequest request = category("search", page);
        request.param("q", words);
        return request;
    }

    /** A page of the public timeline. */
    public static NetworkRequest getTimeline(int page) {
        // Wraps the page number in a PageRequest with 20 as its second argument, then reads the
        // public list.
        return getPublicTimeline(new PageRequest(page, 20));
    }

    public static NetworkRequest getUserTimeline(String userId, PageRequest page) {
        NetworkRequest request = category("user", page);
        request.param("user_id", userId);
        return request;
    }

    public static NetworkRequest getTopicTimeline(String topic, String groupId, PageRequest page) {
        NetworkRequest request = category("topic", page);
        request.param("topic", topic).param("group_id", groupId);
        return request;
    }

    /** The counts of the statuses (ids joined by commas). */
    public static NetworkRequest getStatusCounts(String ids) {
        NetworkRequest request = signed(new NetworkRequest("statuses/counts"));
        request.param("ids", ids);
        return request;
    }

    public static NetworkRequest getStatus(String id, String inboxId) {
        NetworkRequest request = signed(new NetworkRequest("statuses/show"));
        request.param("id", id).param("inbox_id", inboxId);
        return request;
    }

    public static NetworkRequest getStatusDetail(String id) {
        // The same request as getStatus, with the inbox_id parameter sent empty.
        return getStatus(id, "");
    }

    private static NetworkRequest ofStatus(String action, String statusId, PageRequest page) {
        // Comments, forwards and likes share this: the status's id on top of the paged fields,
        // under the action given.
        NetworkRequest request = paged(action, page);
        request.param("id", statusId);
        return request;
    }

    public static NetworkRequest getComments(String statusId, PageRequest page) {
        return ofStatus("statuses/comments", statusId, page);
    }

    public static NetworkRequest getRelays(String statusId, PageRequest page) {
        return ofStatus("statuses/reposts", statusId, page);
    }

    public static NetworkRequest getLikes(String statusId, PageRequest page) {
        return ofStatus("statuses/likes", statusId, page);
    }

    /** Posts a new status, a comment on one (statusId) or a forward of one, with its place when known. */
    public static NetworkRequest updateStatus(String action, String text, String statusId, String commentId,
                                              String groupId) {
        NetworkRequest request = signed(new NetworkRequest(action));
        // The caller chooses the action, and all four fields are sent on every call, whichever
        // kind of post it is.
        request.param("text", text).param("id", statusId).param("comment_id", commentId).param("group_id", groupId);
        return request;
    }

    /** Likes the status, or takes the like back. */
    public static NetworkRequest like(String statusId, boolean like) {
        // The boolean picks the action, so taking a like back goes to a different action with the
        // same id field; favorite works the same way.
        NetworkRequest request = signed(new NetworkRequest(like ? "statuses/like" : "statuses/unlike"));
        request.param("id", statusId);
        return request;
    }

    public static NetworkRequest favorite(String statusId, boolean favorite) {
        NetworkRequest request = signed(new NetworkRequest(favorite ? "statuses/favorite" : "statuses/unfavorite"));
        request.param("id", statusId);
        return request;
    }

    public static NetworkRequest destroyStatus(String statusId) {
        NetworkRequest request = signed(new NetworkRequest("statuses/destroy"));
        request.param("id", statusId);
        return request;
    }

    /** Follows the topic. */
    public static PostRequest createTrendsLike(String topicName) {
        // Built as a PostRequest rather than a NetworkRequest. Following goes by topic name, while
        // unfollowing goes by topic id.
        PostRequest request = signed(new PostRequest("trends/follow"));
        request.param("name", topicName);
        return request;
    }

    public static PostRequest destroyTrendsLike(String topicId) {
        PostRequest request = signed(new PostRequest("trends/unfollow"));
        request.param("id", topicId);
        return request;
    }

    public static NetworkRequest getTopicInfo(String topicName) {
        NetworkRequest request = signed(new NetworkRequest("trends/show"));
        request.param("name", topicName);
        return request;
    }

    /** The topics of the network, the most used first. */
    public static NetworkRequest buildTopicListRequest() {
        return signed(new NetworkRequest("trends/list"));
    }

    public static NetworkRequest buildTopicSearchRequest(String content, int type, int page, int pageSize) {
        // Packs page and pageSize into a PageRequest so the search gets the same page fields as
        // the lists, with type sent as a number in text.
        NetworkRequest request = paged("trends/search", new PageRequest(page, pageSize));
        request.param("q", content).param("type", String.valueOf(type));
        return request;
    }

    public static NetworkRequest getHotTopics(PageRequest page) {
        // The same action as buildTopicListRequest, but with the page fields added.
        return paged("trends/list", page);
    }

    public static NetworkRequest getUserTopics(String userId, PageRequest page) {
        NetworkRequest request = paged("trends/user", page);
        request.param("user_id", userId);
        return request;
    }

    /** A page of the network's groups. */
    public static NetworkRequest buildRequest(PageRequest page) {
        return paged("groups/list", page);
    }

    /** The signed-in user's tags. */
    public static NetworkRequest getTags() {
        return signed(new NetworkRequest("tags/list"));
    }

    public static NetworkRequest createVoteDetailRequest(String voteId) {
        NetworkRequest request = signed(new NetworkRequest("vote/show"));
        request.param("id", voteId);
        return request;
    }

    /** Votes for the options (ids joined by commas). */
    public static CheckPointDetailRequest createSubmitVoteRequest(String voteId, String itemIds) {
        // This can be written as one chain because param's result fits CheckPointDetailRequest.
        // Submit and cancel differ only in their action.
        return signed(new NetworkRequest("vote/submit")).param("id", voteId).param("item_ids", itemIds);
    }

    public static CheckPointDetailRequest createCancelVoteRequest(String voteId, String itemIds) {
        return signed(new NetworkRequest("vote/cancel")).param("id", voteId).param("item_ids", itemIds);
    }
}
