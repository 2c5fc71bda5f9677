/*
 * Keeps the signed-in user for the SDK as a lazily created singleton. The session store for the
 * dispatcher's base URL holds the user id plus the cached profile and info JSON, and a
 * LocalFileStore keeps a copy of the id in file "umgr". Request methods send through
 * RequestDispatcher with callbacks that write their results back into these stores.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.LocalDataStore.SessionStore;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class UserManager
{
	private static UserManager instance = null;
	SessionStore profile;
	private LocalFileStore storage;

	private UserManager()
	{
		String baseUrl = RequestDispatcher.getBaseUrl();

		initProfile(baseUrl);
	}

	public static synchronized UserManager getInstance()
	{
		if (instance == null)
			instance = new UserManager();

		return instance;
	}

	public final void initProfile(String baseUrl) {
		SessionStore profile;

		// Throws rather than run with no store, since the other methods read profile without null
		// checks.
		profile = SdkCore.getStore().getSessionStore(baseUrl);

		if (profile == null) {
			throw new IllegalArgumentException("Profile can't be null");
		}

		synchronized (UserManager.class) {
			this.profile = profile;

			// Registers ProfileCallback for StatsRequest, which is how fetchProfile results reach
			// the user object slot that loadProfile reads.
			RequestDispatcher.getInstance().registerCallback(StatsRequest.class, new ProfileCallback());
		}

		this.storage = new LocalFileStore(baseUrl);
	}

	public final boolean isLoggedIn()
	{
		return this.profile.getSessionId() != null;
	}

	public final String getUserId()
	{
		String userId;

		userId = this.profile.getSessionId();

		// When the session has no id, the copy in file "umgr" is used and written back into the
		// session so later calls find it there.
		if (ReflectiveCall.isEmpty(userId))
		{
			userId = this.storage.readFile("umgr");

			if (ReflectiveCall.isNotEmpty(userId))
				this.profile.setSessionId(userId);
		}

		return userId;
	}

	public final boolean setUserId(String id)
	{
		// Writes both copies so getUserId's file fallback stays in step; the result is always
		// true.
		this.profile.setSessionId(id);

		this.storage.writeFile("umgr", id);

		return true;
	}

	public final void logout()
	{
		setUserId(null);
	}

	public final boolean sendRequest(String email, String password, RequestCallback callback)
	{
		ProfileRequest s;

		s = new ProfileRequest(email, password);
		s.addCallback(new LoginCallback(this, callback));

		return RequestDispatcher.getInstance().send(s);
	}

	public final boolean sendTask(TaskRequest t, RequestCallback callback)
	{
		t.setAppId(ManifestConfig.getInstance().getAppId());
		t.addCallback(new RegisterCallback(this, callback));

		return RequestDispatcher.getInstance().send(t);
	}

	public final GetProfileResponse fetchProfile(RequestCallback callback)
	{
		StatsRequest s = new StatsRequest();

		if (callback != null) {
			s.addCallback(callback);
		}

		RequestDispatcher.getInstance().send(s);

		// Returns the cached profile as it stands once send returns, which may predate this
		// request's reply.
		return loadProfile();
	}

	public final GetProfileResponse loadProfile()
	{
		String profileStr;

		profileStr = this.profile.getUserObject();

		if (profileStr != null)
		{
			try
			{
				// Malformed JSON prints a stack trace and falls through to return null, the same
				// as having no cached profile.
				return new Gson().fromJson(profileStr, GetProfileResponse.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	private AccountInfo loadCachedInfo()
	{
		String infoStr;

		infoStr = this.profile.getAvatarObject();

		if (infoStr != null)
		{
			try
			{
				return new Gson().fromJson(infoStr, AccountInfo.class);
			}
			catch (JsonSyntaxException e)
			{
				e.printStackTrace();
			}
		}

		return null;
	}

	public final AccountInfo fetchInfo(RequestCallback callback)
	{
		InfoRequest s;

		s = new InfoRequest();

		if (callback != null)
			s.addCallback(callback);

		s.addCallback(new ProfileSaveCallback(this));

		RequestDispatcher.getInstance().send(s);

		// Returns whatever info is cached when send returns; ProfileSaveCallback updates that
		// cache on success.
		return loadCachedInfo();
	}

	public final boolean uploadAvatar(String type, String data, RequestCallback callback)
	{
		RequestSpec s;

		s = new LoginRequest(type, data);

		if (callback != null)
			s.addCallback(callback);

		// Writes the upload's response into the same avatar slot that fetchInfo fills.
		s.addCallback(new InfoSaveCallback(this));

		return RequestDispatcher.getInstance().send(s);
	}

	public final void clearProfile()
	{
		// Only the user object goes; the session id and the cached info stay.
		this.profile.setUserObject(null);
	}

	public final void clearCache()
	{
		// Clears the session and then removes the id file, so getUserId has no file copy to
		// restore.
		this.profile.clearSession();

		try
		{
			this.storage.fileFor("umgr").delete();
		}
		catch (Exception e)
		{
			// a failed delete of the cached id is ignored
		}
	}

	/**
	 * Registered by initProfile for StatsRequest. It stores each successful profile response as
	 * JSON in the user object slot that loadProfile parses.
	 */
	final class ProfileCallback
			implements RequestCallback
	{

		private UserManager owner;

		private ProfileCallback()
		{
			owner = UserManager.this;
		}

		@Override
		public final void onSuccess(BaseResponse response)
		{
			GetProfileResponse r = (GetProfileResponse)response;

			String profileStr = (new Gson()).toJson(r);

			owner.profile.setUserObject(profileStr);
		}

		@Override
		public final void onFailure(BaseResponse response)
		{
		}
	}
}
