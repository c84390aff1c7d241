/*
 * Static front for draft feedback entries kept in the cache database's NewFeedbackTable. Every
 * method is static synchronized, so all calls lock the class and run one at a time across threads.
 * Each call gets the database through the application held by NetworkManager, so that application
 * must be set before any method is used. saveDraft and resetDrafts call createTable before
 * writing; the other methods do not.
 */
package com.huawei.phoneservicepublic.logic.feedback;

import com.huawei.phoneservicepublic.feedback.ProblemEntry;
import com.huawei.phoneservicepublic.data.db.CacheDatabase;
import com.huawei.phoneservicepublic.feedback.db.NewFeedbackTable;
import com.huawei.phoneservicepublic.system.net.NetworkManager;

import java.util.List;

/**
 * 新的反馈草稿存储
 */
public final class FeedbackDraftStore 
{
	/**
	 * 同步方法：根据id查询反馈详情
	 * @param pQuestionId
	 */
	public synchronized static ProblemEntry getDraft(String pQuestionId)
	{
	    // Returns a single entry for the question id; findDrafts below uses the list query for the
	    // same key.
	    return NewFeedbackTable.queryByQuestionId(CacheDatabase.getInstance(NetworkManager.getInstance().getApplication().getBaseContext()), pQuestionId);
	}
	
	/**
	 * 同步方法：获取所有的草稿
	 */
	public synchronized static List<ProblemEntry> getAllDrafts()
	{
		return NewFeedbackTable.queryAll(CacheDatabase.getInstance(NetworkManager.getInstance().getApplication().getBaseContext()));
	}
	
	/**
	 * 同步方法：删除草稿记录
	 * @param id
	 */
	public synchronized static void deleteDraft(int id)
	{
	    // Deletes by the numeric row id, unlike deleteDraftByKey, which deletes by question id.
	    NewFeedbackTable.deleteById(CacheDatabase.getInstance(NetworkManager.getInstance().getApplication().getBaseContext()), id);    
	}
	
	/**
	 * 同步方法：保存草稿记录 
	 * @param pe 
	 */
	public synchronized static void saveDraft(ProblemEntry pe)
	{
		CacheDatabase db = CacheDatabase.getInstance(NetworkManager.getInstance().getApplication().getBaseContext());
    	NewFeedbackTable.createTable(db);
        NewFeedbackTable.insert(db, pe);
	}
	
	
	public synchronized static List<ProblemEntry> findDrafts(String pQuestionId)
	{
	    return NewFeedbackTable.queryListByQuestionId(CacheDatabase.getInstance(NetworkManager.getInstance().getApplication().getBaseContext()), pQuestionId);
	}
    
	/**
	 * 同步方法：清除草稿记录
	 */
	public synchronized static void clearDrafts()
	{
		NewFeedbackTable.deleteAll(CacheDatabase.getInstance(NetworkManager.getInstance().getApplication().getBaseContext()));
	}
	
	/**
	 * 建表后重置记录
	 */
	public synchronized static void resetDrafts()
	{
		CacheDatabase db = CacheDatabase.getInstance(NetworkManager.getInstance().getApplication().getBaseContext());
		NewFeedbackTable.createTable(db);
		// createTable runs first so that reset has a table to act on.
		NewFeedbackTable.reset(db);
	}

	/**
	 * 根据questionId删除草稿
	 */
	public synchronized static void deleteDraftByKey(String questionId)
	{
	    NewFeedbackTable.deleteByQuestionId(CacheDatabase.getInstance(NetworkManager.getInstance().getApplication().getBaseContext()), questionId);
	}
}
