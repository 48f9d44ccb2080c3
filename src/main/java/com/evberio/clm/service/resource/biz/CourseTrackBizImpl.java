/*
 * Keeps course play records both in a local store and on the server. createPlayRecord and
 * updateCoursePlay first update the chapter status through the course service and save the record
 * locally, then send it. When the server call succeeds, the record is marked synced and saved
 * again. syncPlayRecord later gathers the current user's unsynced records into one upload and
 * marks them synced on success. getPlayRecord reads a stored record or builds a new one, and hands
 * it out unsynced.
 */
package com.evberio.clm.service.resource.biz;

import android.text.TextUtils;
import android.util.Log;

import com.evberio.clm.core.utils.StringUtil;
import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.dao.IPlayRecordDao;
import com.evberio.clm.service.dao.factory.DaoManager;
import com.evberio.clm.service.dao.impl.PlayRecordDaoImpl;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.OpenCourseConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.resource.entity.PlayRecordBean;
import com.evberio.networklib.NetworkException;
import com.evberio.networklib.RequestBuilder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseTrackBizImpl extends BasicBizImpl implements CourseTrackBiz {
    private static final String TAG = "CourseTrack";
    /**
     * Created eagerly when the class loads; the constructor is private, so this is the only
     * instance.
     */
    private static CourseTrackBiz sInstance = new CourseTrackBizImpl();
    private IPlayRecordDao mPlayRecordDao;
    /**
     * Used only to update local chapter status before a record is saved.
     */
    private CourseBiz mCourseBiz = CourseBizImpl.getInstance();

    private CourseTrackBizImpl() {
        // The DAO is looked up by its implementation class and cast to the interface.
        mPlayRecordDao = (IPlayRecordDao) DaoManager.getInstance().getDao(PlayRecordDaoImpl.class);
    }

    public static CourseTrackBiz getInstance() {
        return sInstance;
    }

    /**
     * Builds the JSON array text for the offline upload, one object per record. It returns an
     * empty string for a null or empty list. It also returns one when a JSONException stops the
     * build, and syncPlayRecord treats that as nothing to send.
     */
    private String getOfflinePlayJsonByList(List<PlayRecordBean> list) {
        String json = "";

        if (list != null && list.size() > 0) {
            JSONObject node;
            JSONArray array =  new JSONArray();

            try {
                for (PlayRecordBean playRecordBean : list) {
                    node = new JSONObject();

                    node.put("resourceId", playRecordBean.getResourceId());
                    node.put("chapterId", playRecordBean.getChapterId());
                    node.put("crsSource", playRecordBean.getCrsSource());
                    node.put("crsType", playRecordBean.getCrsType());
                    node.put("source", playRecordBean.getSource());
                    node.put("sessionTime", playRecordBean.getSessionTime());
                    node.put("lessonLocation", playRecordBean.getLessonLocation());
                    node.put("lessonProgress", playRecordBean.getLessonProgress());
                    node.put("lessonStatus", playRecordBean.getLessonStatus());
                    // A score of -1 means no score, and the scoreRaw key is then left out of that
                    // record's object.
                    int scoreRaw = playRecordBean.getScoreRaw();
                    if (scoreRaw != -1) {
                        node.put("scoreRaw", scoreRaw);
                    }
                    array.put(node);
                }

                json = array.toString();
            } catch (JSONException e) {
            }
        }

        return json;
    }

    private void updateCourseChapterStatus(final PlayRecordBean playRecordBean) {
        mCourseBiz.updateLocalChapterStatus(playRecordBean.getResourceId(), playRecordBean.getChapterId(), playRecordBean.getCrsSource(), playRecordBean.getLessonStatus());
    }

    /**
     * Marks every uploaded record synced, both on the object and in the store, under the current
     * user's id; a null or empty list does nothing.
     */
    final void updateMultipleSyncPlayStatus(List<PlayRecordBean> list) {
        if (list != null && list.size() > 0) {
            long userId = getUser().getUserId();

            for (PlayRecordBean playRecordBean : list) {
                playRecordBean.setSyncServer(true);
                mPlayRecordDao.updateLocalRecordSyncStatus(userId, playRecordBean);
            }
        }
    }

    /**
     * Saves the whole record again with the synced flag set, so in createPlayRecord the attempId
     * set just before is stored as well.
     */
    final void updateSyncSuccessStatus(PlayRecordBean playRecordBean) {
        playRecordBean.setSyncServer(true);
        mPlayRecordDao.savePlayRecord(playRecordBean);
    }

    @Override
    public void createPlayRecord(final PlayRecordBean playRecordBean, ResponseCallback<String> callback) {
        // The chapter status and the local save happen before the request, so the record is kept
        // even if the request fails. Its synced flag is set only after a successful response.
        updateCourseChapterStatus(playRecordBean);
        mPlayRecordDao.savePlayRecord(playRecordBean);

        new CommonRequestBuilder<String>().url(RequestUrlManager.getPlayTrackingInitUrl())
                .addParams(makerTokenMap()).addParam("resourceId", playRecordBean.getResourceId())
                .addParam("crsSource", playRecordBean.getCrsSource()).addParam("crsType", playRecordBean.getCrsType())
                .addParam("source", playRecordBean.getSource()).addParam("chapterId", playRecordBean.getChapterId())
                .addParam("lessonStatus", playRecordBean.getLessonStatus())
                .converter(new BaseCallConverter<String>() {
                    @Override
                    protected String onParseValueData(String dataString) throws JSONException {
                        // The response data must be a JSON object with an attempId string;
                        // getString throws JSONException when the key is missing.
                        JSONObject json = new JSONObject(dataString);

                        return json.getString("attempId");
                    }

                    @Override
                    protected void onParseValueFinish(String dataString, String attempId) {
                        super.onParseValueFinish(dataString, attempId);
                        // The server-issued attempId ties later finish calls to this attempt, so
                        // it is stored before the record is marked synced.
                        playRecordBean.setAttempId(attempId);
                        updateSyncSuccessStatus(playRecordBean);
                    }
                })
                .callback(callback).build().enqueue();
    }

    @Override
    public PlayRecordBean getPlayRecord(long crsId, long charterId, String attempId) {
        // Looks up by user, course, chapter and attempt; on a miss a new record is built from the
        // same ids.
        PlayRecordBean playRecordBean = mPlayRecordDao.getPlayRecord(getUser().getUserId(), crsId, charterId, attempId);

        if (playRecordBean == null) {
            playRecordBean = PlayRecordBean.createPlayRecord(crsId, charterId, attempId);
        }
        // User id and unsynced flag are set on found and new records alike, so every record handed
        // out counts as not yet on the server.
        playRecordBean.setUserId(getUser().getUserId());
        playRecordBean.setSyncServer(false);

        return playRecordBean;
    }

    @Override
    public void openCourse(long crsId, String crsSource, String source, ResponseCallback<PlayRecordBean> callback) {
        // OpenCourseConverter gets the DAO, user id, course source and source to parse the
        // response with.
        RequestBuilder<Response<PlayRecordBean>> requestBuilder = new CommonRequestBuilder<PlayRecordBean>().url(RequestUrlManager.getPlayUrl())
                .addParams(makerTokenMap()).addParam("source", source)
                .addParam("driverType", "M").addParam("crsId", crsId)
                .addParam("crsSource", crsSource)
                .converter(new OpenCourseConverter(mPlayRecordDao, getUser().getUserId(), crsSource, source))
                .callback(callback);

        // For sources P and T_P the course id and source are also sent as planId and planOrigin.
        // For example, source P with crsId 42 sends both crsId=42 and planId=42.
        if ("P".equals(source) || "T_P".equals(source)) {
            requestBuilder.addParam("planId", crsId)
                    .addParam("planOrigin", crsSource);
        }
        // The plan parameters were added after converter and callback but before build, so they
        // are still part of the request.
        requestBuilder.build().enqueue();
    }

    @Override
    public void syncPlayRecord() {
        // Only the current user's records that are not yet synced are fetched.
        final List<PlayRecordBean> noSyncPlayRecordList = mPlayRecordDao.getNoSyncPlayRecordList(getUser().getUserId());

        if (noSyncPlayRecordList != null) {
            String json = getOfflinePlayJsonByList(noSyncPlayRecordList);
            // An empty string means no records or a failed JSON build, and then no request is
            // made.
            if (!TextUtils.isEmpty(json)) {
                try {
                    // The array is wrapped as {playData:[...]} in the offLineData parameter.
                    // Unlike the other requests here this uses execute, whose NetworkException is
                    // caught and logged, and the records then stay unsynced for a later sync.
                    new CommonRequestBuilder<Void>().url(RequestUrlManager.getOfflineUpdateUrl()).addParams(makerTokenMap())
                            .addParam("offLineData", StringUtil.format("{playData:%s}", json))
                            .converter(new BaseCallConverter<Void>() {
                                @Override
                                public void onValuesSucceed() {
                                    super.onValuesSucceed();
                                    // This is the same list that was serialized, so exactly the
                                    // uploaded records are marked synced.
                                    updateMultipleSyncPlayStatus(noSyncPlayRecordList);
                                }
                            }).build().execute();
                } catch (NetworkException e) {
                    Log.d(TAG, "Sync user course plan data fail.", e);
                }
            }
        }
    }

    @Override
    public void updateCoursePlay(final PlayRecordBean playRecordBean, ResponseCallback<Void> callback) {
        updateCourseChapterStatus(playRecordBean);
        // Cleared before saving, so the stored copy reads unsynced until the finish call succeeds.
        playRecordBean.setSyncServer(false);
        mPlayRecordDao.savePlayRecord(playRecordBean);

        // scoreRaw is sent here even when it is -1, whereas the offline upload leaves it out.
        new CommonRequestBuilder<Void>().url(RequestUrlManager.getFinishCoursePlayUrl()).addParams(makerTokenMap())
                .addParam("resourceId", playRecordBean.getResourceId()).addParam("crsSource", playRecordBean.getCrsSource())
                .addParam("crsType", playRecordBean.getCrsType()).addParam("source", playRecordBean.getSource())
                .addParam("chapterId", playRecordBean.getChapterId()).addParam("attempId", playRecordBean.getAttempId())
                .addParam("sessionTime", playRecordBean.getSessionTime()).addParam("lessonProgress", playRecordBean.getLessonProgress())
                .addParam("lessonLocation", playRecordBean.getLessonLocation()).addParam("scoreRaw", playRecordBean.getScoreRaw())
                .addParam("lessonStatus", playRecordBean.getLessonStatus())
                .converter(new BaseCallConverter<Void>() {
                    @Override
                    public void onValuesSucceed() {
                        super.onValuesSucceed();
                        // Only a successful finish call marks the stored record synced; on failure
                        // it stays unsynced for syncPlayRecord to pick up.
                        updateSyncSuccessStatus(playRecordBean);
                    }
                })
                .callback(callback).build().enqueue();
    }

}
