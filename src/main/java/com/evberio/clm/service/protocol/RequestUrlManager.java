/*
 * Builds every server endpoint URL by joining the selected base server with either a router path
 * or a public router path that carries the method name. The base lives in one shared static field
 * and is read again on each getter call. As a result, setUseServerUrl redirects every URL built
 * afterwards, while strings already obtained keep the old base. getAllServerUrl and
 * getCurrentSelectIndex list the selectable bases and report which one is active.
 */
package com.evberio.clm.service.protocol;

import java.util.Map;

public final class RequestUrlManager {
  /**
   * Every base here ends in a slash, and the builders rely on that because they append router
   * paths with no separator of their own.
   */
  public static final String SERVER_NING_WEN_PING = "http://203.0.113.32:8080/app-dev/";
  public static final String SERVER_QIUZHENPING = "http://203.0.113.44:8080/clm-app-webapp/";
  public static final String SERVER_DYX = "http://203.0.113.64:8083/clm-app-webapp/";
  /**
   * This is the default base: mCurrentUseEnv starts here, so until setUseServerUrl is called every
   * URL targets this server.
   */
  public static final String SERVER_PRODUCTION = "https://mobile.example/app/";
  public static final String SERVER_TEST = "https://staging.example/app-test/";
  public static final String SERVER_YP = "http://203.0.113.200:8012/";
  public static final String SERVER_DEVELOPMENT = "https://staging.example/app-dev/";

  /**
   * Included in getAllServerUrl as the fourth entry, so it can be selected and reported as index
   * 3.
   */
  public static final String NEW_APP_TEST = "http://203.0.113.73:8090/clm-app-webapp/";

  private static final String[] SERVER_URL_ARRAY = { SERVER_DEVELOPMENT, SERVER_TEST, SERVER_PRODUCTION };
  /**
   * Shared by all URL builders; volatile, so a change made by setUseServerUrl on one thread is
   * seen by later reads on other threads. If null is set, the builders produce text starting with
   * null and getCurrentSelectIndex throws a NullPointerException.
   */
  private static volatile String mCurrentUseEnv = SERVER_PRODUCTION;

  /**
   * A format pattern with a single %s for the method name. The pub/ prefix is its only difference
   * from ROUTER, and each getter picks one of the two.
   */
  public static final String PUB_ROUTER = "pub/router.do?method=%s";
  /**
   * Example: with the default base, method clm.user.info.get yields SERVER_PRODUCTION followed by
   * router.do?method=clm.user.info.get.
   */
  public static final String ROUTER = "router.do?method=%s";

  /**
   * Like the other getters, this builds a new string from the current base on each call, so a
   * caller that keeps the result will not follow a later server switch.
   */
  public static String getAddCourseUrl() {
    return getRouterUrl("clm.user.favorite.course.create");
  }

  public static String getAddSelfExamUrl() {
    return getRouterUrl("clm.user.self.exam.create");
  }

  /**
   * Returns a fresh five-entry array on each call, so callers may modify it without affecting this
   * class. Its order defines the indices used by getCurrentSelectIndex, so reordering changes what
   * a stored index means.
   */
  public static String[] getAllServerUrl() {
    return new String[] { SERVER_DEVELOPMENT, SERVER_TEST, SERVER_PRODUCTION, NEW_APP_TEST, SERVER_YP };
  }

  public static String getBannersUrl() {
    return getRouterUrl("clm.res.banner.get");
  }

  public static String getBindPhoneUrl() {
    return getRouterUrl("clm.user.phone.bind");
  }

  public static String getBrowseRecordUrl() {
    return getRouterUrl("clm.user.access.create");
  }

  /**
   * Builds exactly the same URL as getUserChannelIdUrl, since both use the public router with the
   * same method.
   */
  public static String getCaptureChannelIdUrl() {
    return getPubRouterUrl("clm.system.expUser.isChannelByUser");
  }

  public static String getCategorySecondLevelUrl() {
    return getRouterUrl("clm.res.qida.plan.category.second.level");
  }

  public static String getChapterListUrl() {
    return getPubRouterUrl("clm.res.course.catalog.get");
  }

  public static String getCheckLivePasswordUrl() {
    return getRouterUrl("clm.live.check.live.passwd");
  }

  /**
   * Uses the public router, as do login, logout, the verify-code, password-retrieve, try-out and
   * several course and listing endpoints; the rest use the plain router.
   */
  public static String getCheckUpgradeUrl() {
    return getPubRouterUrl("clm.system.version.checkUpdate");
  }

  public static String getCheckUserLiveWatchPermissionUrl() {
    return getRouterUrl("clm.live.user.access.check");
  }

  /**
   * Differs from getVerifyCodeUrl and getPhoneVerifyCodeUrl, which pass other method names through
   * the same public router.
   */
  public static String getCheckVertifyCodeUrl() {
    return getPubRouterUrl("clm.user.account.verifycode.check");
  }

  public static String getClientCreateUrl() {
    return getRouterUrl("clm.app.client.create");
  }

  public static String getCommitAnswerUrl() {
    return getRouterUrl("clm.user.exam.finish");
  }

  public static String getCommitMarkingUrl() {
    return getRouterUrl("clm.user.exam.score.mark");
  }

  public static String getCompanySizeListUrl() {
    return getPubRouterUrl("clm.system.expCmpScale.list");
  }

  public static String getContactsUrl() {
    return getRouterUrl("clm.user.list");
  }

  public static String getCourseDetailUrl() {
    return getPubRouterUrl("clm.res.course.detail.get");
  }

  public static String getCourseDiscussUrl() {
    return getPubRouterUrl("clm.res.course.remark.list");
  }

  public static String getCourseListByKeyUrl() {
    return getRouterUrl("clm.res.crs.course.search");
  }

  public static String getCourseNoteListUrl() {
    return getRouterUrl("clm.task.course.note.list");
  }

  public static String getCoursePlanDetailUrl() {
    return getPubRouterUrl("clm.res.plan.detail.get");
  }

  public static String getCouseCategoryDetailUrl() {
    return getRouterUrl("clm.res.qida.plan.summary");
  }

  /**
   * The ext.learngroup methods use the same router and base as the clm ones; only the method-name
   * prefix differs.
   */
  public static String getCreateGroupUrl() {
    return getRouterUrl("ext.learngroup.create");
  }

  public static String getCreateHistoryUrl() {
    return getRouterUrl("clm.user.history.create");
  }

  public static String getCreateLoginLogUrl() {
    return getRouterUrl("clm.system.login.log.create");
  }

  public static String getCreateNoteUrl() {
    return getRouterUrl("clm.task.course.note.create");
  }

  public static String getCreateReplyUrl() {
    return getRouterUrl("ext.learngroup.post.create");
  }

  public static String getCreateTopicUrl() {
    return getRouterUrl("ext.learngroup.thread.create");
  }

  /**
   * Searches getAllServerUrl in order for an exact string match with the current base. Example:
   * the default production base gives index 2, and NEW_APP_TEST gives 3. A base not in the list,
   * such as one missing its trailing slash, also yields 0, which looks the same as
   * SERVER_DEVELOPMENT being selected.
   */
  public static int getCurrentSelectIndex() {
    final String[] serverUrls = getAllServerUrl();
    int arrayLength = serverUrls.length;
    int currentIndex = 0;
    for (int i = 0; i < arrayLength; i++) {
      // equals is exact and case-sensitive, so two spellings of the same host do not match.
      if (mCurrentUseEnv.equals(serverUrls[i])) {
        currentIndex = i;
        break;
      }
    }
    return currentIndex;
  }

  public static String getDeleteGroupUrl() {
    return getRouterUrl("ext.learngroup.delete");
  }

  public static String getDeleteMessageNoticeUrl() {
    return getRouterUrl("clm.user.notice.received.delete");
  }

  public static String getDeleteNoteUrl() {
    return getRouterUrl("clm.task.course.note.delete");
  }

  public static String getDeleteReplyUrl() {
    return getRouterUrl("ext.learngroup.post.delete");
  }

  public static String getDeleteSelfExamUrl() {
    return getRouterUrl("clm.user.self.exam.delete");
  }

  public static String getDeleteTopicUrl() {
    return getRouterUrl("ext.learngroup.thread.delete");
  }

  public static String getEditTopicUrl() {
    return getRouterUrl("ext.learngroup.thread.update");
  }

  public static String getExamDetailsUrl() {
    return getRouterUrl("clm.user.exam.trace.detail.get");
  }

  public static String getExamTaskDetailUrl() {
    return getRouterUrl("clm.user.task.exam.get");
  }

  public static String getExamTasksUrl() {
    return getRouterUrl("clm.user.task.exam.list");
  }

  public static String getExitGroupUrl() {
    return getRouterUrl("ext.learngroup.member.exit");
  }

  public static String getFinishCoursePlayUrl() {
    return getRouterUrl("clm.res.play.tracking.finish");
  }

  public static String getGroupDetailsUrl() {
    return getRouterUrl("ext.learngroup.details.get");
  }

  public static String getGroupListUrl() {
    return getRouterUrl("ext.learngroup.list");
  }

  public static String getGroupMemberAddUrl() {
    return getRouterUrl("ext.learngroup.member.add");
  }

  public static String getGroupMemberDeleteUrl() {
    return getRouterUrl("ext.learngroup.member.delete");
  }

  public static String getGroupRemainingUrl() {
    return getRouterUrl("ext.learngroup.remaining.get");
  }

  public static String getHomeSummaryUrl() {
    return getRouterUrl("clm.system.home.summary");
  }

  public static String getHomeUrl() {
    return getRouterUrl("clm.system.home");
  }

  public static String getInsideCourseCategoryListUrl() {
    return getRouterUrl("clm.res.crs.course.category.get");
  }

  public static String getInsideCourseListUrl() {
    return getRouterUrl("clm.res.crs.course.list");
  }

  public static String getInsideExamCategoresUrl() {
    return getRouterUrl("clm.res.exam.paper.category.list");
  }

  public static String getInsideExamListUrl() {
    return getRouterUrl("clm.res.exam.paper.list");
  }

  public static String getJobListUrl() {
    return getPubRouterUrl("clm.system.expJob.list");
  }

  public static String getLatestCourseListUrl() {
    return getPubRouterUrl("clm.res.course.list.latest");
  }

  public static String getLiveOnlineUserUrl() {
    return getRouterUrl("clm.live.get.online.user");
  }

  public static String getLiveRecordDetailsUrl() {
    return getRouterUrl("clm.live.detail.live.record");
  }

  public static String getLiveRecordUrl() {
    return getRouterUrl("clm.live.find.live.record");
  }

  public static String getLiveShareRecordUrl() {
    return getRouterUrl("clm.live.share.live.record");
  }

  public static String getLogOutUrl() {
    return getPubRouterUrl("clm.system.logout");
  }

  public static String getLoginUrl() {
    return getPubRouterUrl("clm.system.login");
  }

  public static String getMessageDetailsUrl() {
    return getRouterUrl("clm.user.notice.content.get");
  }

  public static String getMessageListUrl() {
    return getRouterUrl("clm.user.notice.search");
  }

  public static String getMyHistoryUrl() {
    return getRouterUrl("clm.user.history.list");
  }

  public static String getMyLearnListUrl() {
    return getRouterUrl("clm.user.learn.list");
  }

  public static String getNewestAnnouncementUrl() {
    return getRouterUrl("clm.user.notice.last.bulletin");
  }

  public static String getNotesUrl() {
    return getRouterUrl("clm.task.course.mynote.list");
  }

  public static String getOfflineUpdateUrl() {
    return getRouterUrl("clm.res.play.video.offline.update");
  }

  public static String getPaperDetailsUrl() {
    return getRouterUrl("clm.res.exam.paper.detail.get");
  }

  public static String getPhoneVerifyCodeUrl() {
    return getPubRouterUrl("clm.user.phone.verifycode.send");
  }

  public static String getPlanCategoryListUrl() {
    return getRouterUrl("clm.res.qida.plan.category.childs");
  }

  public static String getPlayTrackingInitUrl() {
    return getRouterUrl("clm.res.play.tracking.initialize");
  }

  public static String getPlayUrl() {
    return getRouterUrl("clm.res.play.initialize");
  }

  /**
   * Shared by all public-router getters: substitutes the method name into PUB_ROUTER and appends
   * it to the base as read at this moment. Example: getLoginUrl with the default base gives
   * SERVER_PRODUCTION followed by pub/router.do?method=clm.system.login.
   */
  private static String getPubRouterUrl(final String method) {
    return getUseServerUrl() + String.format(PUB_ROUTER, method);
  }

  public static String getPublicCourseListUrl() {
    return getRouterUrl("clm.res.qida.course.search");
  }

  public static String getPublicLearnPlanCategoryUrl() {
    return getRouterUrl("clm.res.qida.plan.category.find");
  }

  public static String getPushDiscussUrl() {
    return getRouterUrl("clm.res.course.remark.create");
  }

  public static String getQiDaPlanLisUrl() {
    return getRouterUrl("clm.res.qida.plan.search");
  }

  public static String getRankUrl() {
    return getRouterUrl("clm.user.ranking.search");
  }

  public static String getReplyListUrl() {
    return getRouterUrl("ext.learngroup.post.list");
  }

  public static String getReplyPraiseUrl() {
    return getRouterUrl("ext.learngroup.thread.post.praise");
  }

  public static String getResetPasswordUrl() {
    return getPubRouterUrl("clm.user.password.retrieve");
  }

  /**
   * Counterpart of getPubRouterUrl that uses ROUTER. The method name is inserted as given, and
   * every name passed here is a dotted identifier.
   */
  private static String getRouterUrl(final String method) {
    return getUseServerUrl() + String.format(ROUTER, method);
  }

  public static String getSaveExamUrl() {
    return getRouterUrl("clm.user.exam.save");
  }

  public static String getSendFeedbackUrl() {
    return getRouterUrl("clm.system.feedback.create");
  }

  public static String getShareCourseUrl() {
    return getRouterUrl("clm.task.course.share.create");
  }

  public static String getShareToMeListUrl() {
    return getRouterUrl("clm.task.course.share.receive.list");
  }

  public static String getShareToOtherListUrl() {
    return getRouterUrl("clm.task.course.share.list");
  }

  public static String getStartExamUrl() {
    return getRouterUrl("clm.user.exam.begin");
  }

  public static String getStudyTogetherUrl() {
    return getPubRouterUrl("clm.res.toclass.list");
  }

  public static String getTaskDetailsForNewUrl() {
    return getRouterUrl("clm.user.task.get");
  }

  public static String getTaskDetailsUrl() {
    return getRouterUrl("clm.user.task.details.get");
  }

  public static String getTasksUrl() {
    return getRouterUrl("clm.user.task.list");
  }

  public static String getTopicDetailsUrl() {
    return getRouterUrl("ext.learngroup.thread.details.get");
  }

  public static String getTopicListUrl() {
    return getRouterUrl("ext.learngroup.thread.list");
  }

  public static String getTopicLockUrl() {
    return getRouterUrl("ext.learngroup.thread.status.set");
  }

  public static String getTopicPraiseUrl() {
    return getRouterUrl("ext.learngroup.thread.praise.set");
  }

  public static String getTopicStickUrl() {
    return getRouterUrl("ext.learngroup.thread.stick.set");
  }

  public static String getTryOutUrl() {
    return getPubRouterUrl("clm.system.expUser.create");
  }

  public static String getTutorCategoriesListUrl() {
    return getRouterUrl("clm.doctrine.categories.list");
  }

  public static String getTutorDetailUrl() {
    return getRouterUrl("clm.doctrine.get");
  }

  public static String getTutorListUrl() {
    return getRouterUrl("clm.doctrine.search");
  }

  public static String getUpdateGroupUrl() {
    return getRouterUrl("ext.learngroup.update");
  }

  public static String getUpdatePasswordUrl() {
    return getRouterUrl("clm.user.password.update");
  }

  public static String getUpdateShareToReadUrl() {
    return getRouterUrl("clm.task.course.share.updateHasRead");
  }

  public static String getUpdateUserInfoUrl() {
    return getRouterUrl("clm.user.property.update");
  }

  /**
   * The only URL here that uses neither router pattern: the attachment path sits directly under
   * the base, with no method query parameter.
   */
  public static String getUploadFileUrl() {
    return getUseServerUrl() + "attachment/upload";
  }

  /**
   * Returns whatever base was last set, which need not be one of the getAllServerUrl entries.
   */
  public static String getUseServerUrl() {
    return mCurrentUseEnv;
  }

  public static String getUserChannelIdUrl() {
    return getPubRouterUrl("clm.system.expUser.isChannelByUser");
  }

  public static String getUserInfoUrl() {
    return getRouterUrl("clm.user.info.get");
  }

  public static String getVerifyCodeUrl() {
    return getPubRouterUrl("clm.user.verifycode.send");
  }

  /**
   * Appends each map entry as &key=value in the map's iteration order, writing keys and values as
   * their string forms, so a null value becomes the text null. It adds no ? of its own, so the
   * prefix must already carry a query, as the router URLs do through method=. A null or empty map
   * returns the prefix unchanged.
   */
  @SuppressWarnings("unused") private static String joinGetUrlParams(final String prefixUrl, final Map<String, Object> params) {
    final StringBuilder buffer = new StringBuilder();
    buffer.append(prefixUrl);
    if (params != null && params.size() > 0) {
      for (final Map.Entry<String, Object> entry : params.entrySet()) {
        buffer.append("&").append(entry.getKey()).append("=").append(entry.getValue());
      }
    }
    return buffer.toString();
  }

  /**
   * Switches the base for every URL built afterwards. The argument must end with a slash for the
   * appended paths to form proper URLs, and must match a getAllServerUrl entry exactly for
   * getCurrentSelectIndex to report it.
   */
  public static void setUseServerUrl(final String currentUseEnv) {
    mCurrentUseEnv = currentUseEnv;
  }
}
