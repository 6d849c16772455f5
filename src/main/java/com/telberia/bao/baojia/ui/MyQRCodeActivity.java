/*
 * Shows the logged-in user's name and avatar, asks the server for an invite code, and draws it as
 * a QR code. The code is wrapped in JSON, encrypted and URL-encoded. It is then appended to the
 * configured install URL, and the QR image is built with either the launcher icon or the cached
 * avatar bitmap. If the avatar file is not cached yet, MyTask reloads it and repeats the invite
 * request once, guarded by avatarRetried. The share button opens a platform board, and the chosen
 * platform receives bitmapQR saved as an image file. Share callbacks post to a handler that closes
 * the progress dialog.
 */
package com.telberia.bao.baojia.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.android.utils.Logger;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatFavorite;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;
import cn.jiguang.share.weibo.SinaWeiboMessage;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.QRCode;
import com.telberia.bao.baojia.model.QRCodeInfo;
import com.telberia.bao.baojia.model.SaveInviteInfo;
import com.telberia.bao.baojia.req.SaveInviteInfoReq;
import com.telberia.bao.baojia.rsp.BaseRsp;
import com.telberia.bao.baojia.rsp.SaveInviteInfoRsp;
import com.telberia.bao.baojia.share.ShareBoard;
import com.telberia.bao.baojia.share.ShareBoardlistener;
import com.telberia.bao.baojia.share.SnsPlatform;
import com.telberia.bao.baojia.tool.HttpRequestTask;
import com.telberia.bao.baojia.tool.InternetImageInflacter;
import com.telberia.bao.baojia.util.AndroidUtils;
import com.telberia.bao.baojia.util.BitmapUtils;
import com.telberia.bao.baojia.util.JsonUtils;
import com.telberia.bao.baojia.util.StringUtils;
import com.telberia.bao.baojia.util.ZXingCreate;
import com.telberia.bao.baojia.view.ImageView;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * 我的二维码
 */
public class MyQRCodeActivity extends BaseActivity
{
	/**
	 * Last QR image drawn; it stays null until the invite request succeeds, and the share listener
	 * saves whatever it holds at click time.
	 */
	private Bitmap bitmapQR;
	private ImageView portraitView;// 头像
	private TextView userNameView;// 姓名
	private ImageView codeImageView;// 二维码
	/**
	 * Given the same "avatar" external-cache folder that MyTask searches for the downloaded avatar
	 * file.
	 */
	private InternetImageInflacter imageInflacter;

	/**
	 * 分享面板
	 */
	private ShareBoard mShareBoard;
	/**
	 * 分享类型
	 */
	private int mAction = 9;
	/**
	 * Avatar attachment URL; null means the QR code is drawn with the launcher icon. When several
	 * attachments have type "00", the last one in the list wins.
	 */
	private String url = null;
	/**
	 * Set once the invite request has been repeated for a missing avatar, so a second miss draws
	 * the QR code with the launcher icon instead.
	 */
	private boolean avatarRetried = false;

	/**
	 * Fills in the name and avatar from localUserInfo, then starts the invite request; the QR code
	 * appears only after the response arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_qr_code);
		getTitleInform();

		portraitView = (ImageView) this.findViewById(R.id.portrait);
		userNameView = (TextView) this.findViewById(R.id.user_name);
		codeImageView = (ImageView) this.findViewById(R.id.code_image);

		imageInflacter = new InternetImageInflacter(new File(getBaseContext().getExternalCacheDir(), "avatar"));

		// An invalid nickname gives an empty label instead of leaving the layout's own text in
		// place.
		if (StringUtils.isValid(localUserInfo.getAuthority().getUser().getNickName()))
		{
			userNameView.setText(localUserInfo.getAuthority().getUser().getNickName());
		} else
		{
			userNameView.setText("");
		}
		// Every attachment of type "00" is passed to the inflacter for the portrait view.
		if (localUserInfo.getAuthority().getUser().getAttachList().size() > 0)
		{
			for (int indext = 0; indext < localUserInfo.getAuthority().getUser().getAttachList().size(); indext++)
			{
				if (localUserInfo.getAuthority().getUser().getAttachList().get(indext).getAttachType().equals("00"))
				{

					imageInflacter.inflact(portraitView, localUserInfo.getAuthority().getUser().getAttachList().get(indext).getAttachUrl());

				}
			}
		}

		// A second pass over the same list keeps the last type "00" URL for the QR code.
		if (localUserInfo.getAuthority().getUser().getAttachList().size() > 0)
		{
			for (int indext = 0; indext < localUserInfo.getAuthority().getUser().getAttachList().size(); indext++)
			{
				if (localUserInfo.getAuthority().getUser().getAttachList().get(indext).getAttachType().equals("00"))
				{

					url = localUserInfo.getAuthority().getUser().getAttachList().get(indext).getAttachUrl();
				}
			}
		}
		// Runs after url is set, because QRCodeData reads url to pick the bitmap.
		this.saveInviteInfo();

	}

	/**
	 * 调用接口生成邀请码
	 */
	private void saveInviteInfo()
	{
		// againFlg "0" and recomdType "1" go with the user id; the returned invest code is the
		// only value the QR code carries.
		SaveInviteInfo saveInviteInfo = new SaveInviteInfo();
		saveInviteInfo.setUserId(localUserInfo.getAuthority().getUser().getUserId());
		saveInviteInfo.setAgainFlg("0");
		saveInviteInfo.setRecomdType("1");
		SaveInviteInfoReq req = new SaveInviteInfoReq();
		req.setHead(this.localUserInfo.getAuthorityHead());
		req.setBody(saveInviteInfo);
		// Both outcomes come back through the overrides below once runRequestCode starts the task.
		new HttpRequestTask<SaveInviteInfoRsp>(this, req, "3")
		{
			@Override
			protected void onSuccess(SaveInviteInfoRsp rsp)
			{
				super.onSuccess(rsp);
				String investCode = rsp.getBody().getInvestCode();
						
				QRCodeData(investCode);
			}

			@Override
			protected void onError(BaseRsp rsp)
			{
				super.onError(rsp);
				// Shows the server's message; no QR code is drawn on this path.
				getToastDialog().showInfo(rsp.getHead().getMessageInf());
			}
		}.runRequestCode();
	}

	/**
	 * 生成二维码
	 * 
	 * @param investCode
	 */
	private void QRCodeData(String investCode)
	{
		// The invite code is wrapped twice: QRCodeInfo (type "1") is serialised into the data of a
		// QRCode (type "AI", source "Android"), and the outer JSON is then encrypted.
		QRCodeInfo qrCodeInfo = new QRCodeInfo();
		qrCodeInfo.setData(investCode);
		qrCodeInfo.setType("1");

		QRCode qrCode = new QRCode();
		qrCode.setType("AI");
		qrCode.setSource("Android");
		qrCode.setData(JsonUtils.toJson(qrCodeInfo));
		String urlStr;
		String data = AndroidUtils.setEncryption(JsonUtils.toJson(qrCode));

		try
		{
			// URL-encoding lets the encrypted text sit in the query string after "?" on the
			// install URL.
			urlStr = URLEncoder.encode(data, "utf-8");
			urlStr = localUserInfo.getAllocation().getConfig().getApp_install_url() + "?" + urlStr;
		} catch (Exception e)
		{
			e.printStackTrace();
			urlStr = null;
		}

		if (urlStr == null)
		{
			Toast.makeText(this, "生成二维码失败，请重启应用程序！", Toast.LENGTH_SHORT).show();
			return;
		}
		// With no avatar URL, the QR code is drawn at once with the launcher icon; otherwise
		// MyTask looks for the cached avatar file.
		if (url == null)
		{
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			bitmapQR = ZXingCreate.createQRImage(this, urlStr, bitmap);
			codeImageView.setImageBitmap(bitmapQR);

		} else
		{
			MyTask(url, urlStr);

		}

	}

	/**
	 * 用已缓存的头像生成二维码，头像未缓存时重新加载头像并重新请求
	 */
	private void MyTask(String downloadedUrl, String data)
	{
		// Derives the cache file name from the URL: the text between the last '/' before the last
		// '?' and that '?'. For "x/y/p.png?t=1", '?' is at 9 and '/' at 3, giving "p.png". With no
		// '?', the text after the last '/' is used; with neither, the whole URL.
		String downloadedFileName = downloadedUrl;
		int lastQuestionIndex = downloadedUrl.lastIndexOf('?');
		int lastSlashIndex = lastQuestionIndex >= 0 ? downloadedUrl.lastIndexOf('/', lastQuestionIndex) : downloadedUrl.lastIndexOf('/');
		if (lastSlashIndex >= 0 && lastQuestionIndex >= 0)
		{
			downloadedFileName = downloadedUrl.substring(lastSlashIndex + 1, lastQuestionIndex);
		} else if (lastSlashIndex >= 0)
		{
			downloadedFileName = downloadedUrl.substring(lastSlashIndex + 1);
		} else if (lastQuestionIndex >= 0)
		{
			downloadedFileName = downloadedUrl.substring(0, lastQuestionIndex);
		}

		File imageDir = new File(getBaseContext().getExternalCacheDir(), "avatar");
		File downloadedFile = new File(imageDir, downloadedFileName);

		if (downloadedFile.exists())
		{

			// Decoded with the image view's current width as the target size.
			Bitmap bitmap = BitmapUtils.getBitmap(downloadedFile, codeImageView.getWidth());
			bitmapQR = ZXingCreate.createQRImage(this, data, bitmap);
			codeImageView.setImageBitmap(bitmapQR);
		} else if (avatarRetried)
		{
			// The second miss after a retry uses the launcher icon, which ends the reload loop.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			bitmapQR = ZXingCreate.createQRImage(this, data, bitmap);
			codeImageView.setImageBitmap(bitmapQR);
		} else
		{
			// Set before the repeat request, so the next MyTask call takes the launcher branch if
			// the file is still missing; without it, each miss would request again.
			avatarRetried = true;
			// Repeats the onCreate avatar load and URL scan. The new invite request then returns
			// through QRCodeData into MyTask.
			imageInflacter = new InternetImageInflacter(new File(getBaseContext().getExternalCacheDir(), "avatar"));

			if (localUserInfo.getAuthority().getUser().getAttachList().size() > 0)
			{
				for (int indext = 0; indext < localUserInfo.getAuthority().getUser().getAttachList().size(); indext++)
				{
					if (localUserInfo.getAuthority().getUser().getAttachList().get(indext).getAttachType().equals("00"))
					{

						imageInflacter.inflact(portraitView, localUserInfo.getAuthority().getUser().getAttachList().get(indext).getAttachUrl());
					}
				}
			}
			if (localUserInfo.getAuthority().getUser().getAttachList().size() > 0)
			{
				for (int indext = 0; indext < localUserInfo.getAuthority().getUser().getAttachList().size(); indext++)
				{
					if (localUserInfo.getAuthority().getUser().getAttachList().get(indext).getAttachType().equals("00"))
					{

						url = localUserInfo.getAuthority().getUser().getAttachList().get(indext).getAttachUrl();
					}
				}
			}
			this.saveInviteInfo();
		}
	}

	/**
	 * A view whose id equals R.drawable.ic_title_share sets the share action and opens the board;
	 * every other id is handled by BaseActivity.
	 */
	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		switch (id)
		{
		case R.drawable.ic_title_share:
			mAction = 9;
			showBroadView();

			break;
		default:
			super.onClick(view);
		}
	}

	/**
	 * 显示分享面板
	 */
	private void showBroadView()
	{
		// The board is built on the first click and reused afterwards, so the platform list is
		// read only once.
		if (mShareBoard == null)
		{
			mShareBoard = new ShareBoard(this);
			List<String> list = JShareInterface.getPlatformList();
			if (list != null)
			{
				for (String s : list)
				{
					SnsPlatform snsPlatform = createSnsPlatform(s);
					// Platforms named Twitter, Facebook, FbMessenger, SinaWeibo and
					// SinaWeiboMessage are left off the board.
					if (!snsPlatform.mPlatform.equals("Twitter") && !snsPlatform.mPlatform.equals("Facebook") && !snsPlatform.mPlatform.equals("FbMessenger") && !snsPlatform.mPlatform.equals("SinaWeibo")
							&& !snsPlatform.mPlatform.equals("SinaWeiboMessage"))
					{
						mShareBoard.addPlatform(snsPlatform);
					}

				}
			}
			mShareBoard.setShareboardclickCallback(mShareBoardlistener);
		}
		mShareBoard.show();
	}

	/**
	 * 分享
	 */
	private ShareBoardlistener mShareBoardlistener = new ShareBoardlistener() {

		@Override
		public void onclick(SnsPlatform snsPlatform, String platform)
		{
			// Only action 9 shares. The current bitmapQR is saved under the name "QR" and sent as
			// share type 2 with its file path; the progress dialog stays open until a share
			// callback reaches the handler.
			if (mAction == 9)
			{
				showProgressDialog("请等待...", true);
				ShareParams shareParams = new ShareParams();

				String appPath = BitmapUtils.saveMyBitmap("QR", bitmapQR);
				shareParams.setShareType(2);
				shareParams.setImagePath(appPath);
				JShareInterface.share(platform, shareParams, mShareListener);
			}
		}

	};

	/**
	 * 创建SnsPlatform对象
	 * 
	 * @param platform
	 *            平台名称
	 * @return SnsPLatform
	 */
	public static SnsPlatform createSnsPlatform(String platform)
	{
		// Maps a platform name to a text key and two icon resource names. An unknown platform uses
		// its own name as the key and empty strings for both icons.
		String platName = platform;
		String keyword;
		String[] pitchs = { "", "" };

		if (Wechat.Name.equals(platform))
		{
			keyword = "jiguang_socialize_text_weixin_key";
			pitchs[0] = "jiguang_socialize_wechat";
			pitchs[1] = "jiguang_socialize_wechat";

		} else if (WechatMoments.Name.equals(platform))
		{
			keyword = "jiguang_socialize_text_weixin_circle_key";
			pitchs[0] = "jiguang_socialize_wxcircle";
			pitchs[1] = "jiguang_socialize_wxcircle";
		} else if (WechatFavorite.Name.equals(platform))
		{
			keyword = "jiguang_socialize_text_weixin_favorite_key";
			pitchs[0] = "jiguang_socialize_wxfavorite";
			pitchs[1] = "jiguang_socialize_wxfavorite";
		} else if (SinaWeibo.Name.equals(platform))
		{
			keyword = "jiguang_socialize_text_sina_key";
			pitchs[0] = "jiguang_socialize_sina";
			pitchs[1] = "jiguang_socialize_sina";
		} else if (SinaWeiboMessage.Name.equals(platform))
		{
			keyword = "jiguang_socialize_text_sina_msg_key";
			pitchs[0] = "jiguang_socialize_sina";
			pitchs[1] = "jiguang_socialize_sina";
		} else if (QQ.Name.equals(platform))
		{
			keyword = "jiguang_socialize_text_qq_key";
			pitchs[0] = "jiguang_socialize_qq";
			pitchs[1] = "jiguang_socialize_qq";
		} else if (QZone.Name.equals(platform))
		{
			keyword = "jiguang_socialize_text_qq_zone_key";
			pitchs[0] = "jiguang_socialize_qzone";
			pitchs[1] = "jiguang_socialize_qzone";
		}
		else
		{
			keyword = platform;
		}

		return ShareBoard.createSnsPlatform(keyword, platName, pitchs[0], pitchs[1], 0);
	}

	/**
	 * 调用SDK分享后返回状态的监听器
	 */
	private Handler handler = new Handler()
	{
		// Any message closes the progress dialog if it is showing; the msg.obj text is not
		// displayed.
		public void handleMessage(Message msg)
		{
			if (progressDialog != null && progressDialog.isShowing())
			{
				dimissProDialog();
			}

		};
	};
	/**
	 * Each callback posts a message only while handler is non-null; onDestroy clears it, so late
	 * results are dropped.
	 */
	public PlatActionListener mShareListener = new PlatActionListener() {

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> data)
		{
			if (handler != null)
			{
				Message msg = handler.obtainMessage();
				msg.obj = "分享成功";
				handler.sendMessage(msg);
			}
		}

		@Override
		public void onError(Platform platform, int action, int errorCode, Throwable error)
		{
			// The error is logged before the message is posted.
			Logger.e(TAG, "error:" + errorCode + ",msg:" + error);
			if (handler != null)
			{
				Message msg = handler.obtainMessage();
				msg.obj = "分享失败:" + error.getMessage() + "---" + errorCode;
				handler.sendMessage(msg);
			}

		}

		@Override
		public void onCancel(Platform platform, int action)
		{
			if (handler != null)
			{
				Message msg = handler.obtainMessage();
				msg.obj = "分享取消";
				handler.sendMessage(msg);
			}

		}
	};

	@Override
	protected void onPause()
	{
		super.onPause();
		// Closes the dialog when the activity is paused, for example while the share target app is
		// in front.
		if (progressDialog != null && progressDialog.isShowing())
		{
			dimissProDialog();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (handler != null)
		{
			// Pending messages are removed and the field is nulled, so the listener stops posting
			// after destruction.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (progressDialog != null && progressDialog.isShowing())
		{
			dimissProDialog();
		}
	}
}
