/*
 * Handles the reply to opening a course: it builds a PlayRecordBean from the "values" object, adds
 * the user and source details given to the constructor, and saves the record before returning it.
 * BaseCallConverter calls onParseValueData only after a successful executeStatus, so failed
 * requests store nothing.
 */
package com.evberio.clm.service.protocol.converter;

import com.evberio.clm.core.utils.CastUtil;
import com.evberio.clm.service.dao.IPlayRecordDao;
import com.evberio.clm.service.resource.entity.PlayRecordBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程打开记录：解析返回的学习资源数据，并保存播放记录。
 */
public class OpenCourseConverter extends BaseCallConverter<PlayRecordBean> {
    /**
     * 用户ID
     */
    private long mUserId;
    /**
     * 播放数据表访问对象
     */
    private IPlayRecordDao mPlayRecordDao;
    /**
     * 开课操作来源
     */
    private String mOriginType;
    /**
     * 课程来源
     */
    private String mSource;

    /**
     * 课程打开回调的处理*
     * @param playRecordDao 播放操作访问控制
     * @param userId 用户的id的信息
     * @param originType  开课操作来源
     * @param source 打开课程操作的来源
     */
    public OpenCourseConverter(IPlayRecordDao playRecordDao, long userId, String originType, String source) {
        // These values are copied into every record that this converter produces.
        mUserId = userId;
        mPlayRecordDao = playRecordDao;
        mOriginType = originType;
        mSource = source;
    }

    /**
     * 根据服务器响应的学习工具对象数据，处理对应数据
     */
    @Override
    protected PlayRecordBean onParseValueData(String valueString) throws JSONException {
        // Every key read below is required. A missing one throws a JSONException, which
        // BaseCallConverter reports as error 1005, and the save step is skipped.
        JSONObject values = new JSONObject(valueString);

        PlayRecordBean lesson = new PlayRecordBean();
        // Location and score are read as text and then converted to int with CastUtil.
        lesson.setLessonLocation(CastUtil.string2Int(values.getString("location")));
        lesson.setScoreRaw(CastUtil.string2Int(values.getString("score")));
        lesson.setResourceId(values.getLong("resourceId"));
        lesson.setChapterId(values.getLong("chapterId"));
        lesson.setPlayerUrl(values.getString("playerUrl"));
        lesson.setCrsType(values.getString("crsType"));
        // The record is flagged as synchronized because it was built from the server response.
        lesson.setSyncServer(true);

        lesson.setCrsSource(mOriginType);
        lesson.setSource(mSource);
        lesson.setUserId(mUserId);
        // The record is saved during parsing, before onParseValueFinish runs and before the result
        // is stored.
        mPlayRecordDao.savePlayRecord(lesson);
        return lesson;
    }
}
