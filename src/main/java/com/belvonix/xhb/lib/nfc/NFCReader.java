package com.belvonix.xhb.lib.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcV;

import com.belvonix.xhb.lib.log.Logger;

import java.io.IOException;

/**
 * 读取传感器的 NFC 标签：页面在前台时接收标签，读出其内存，用 Test.parseData 解析，
 * 再发出 ACTION_NFC_DATA 广播(extra "data" 为 ReadingData)，QBaseAct 收到后交给 AppCurr 的 NfcListener
 */
public class NFCReader {

	public static final String ACTION_NFC_DATA = "ACTION_NFC_DATA";
	public static final String EXTRA_DATA = "data";

	/** 传感器内存为 43 块，每块 8 字节 */
	private static final int BLOCKS = 43;
	private static final int BLOCK_SIZE = 8;

	private final Activity activity;
	private final NfcAdapter nfcAdapter;

	public NFCReader(Activity activity) {
		this.activity = activity;
		nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
	}

	/**
	 * 页面在前台时，标签交给本页面的 onNewIntent
	 */
	public void onResume() {
		if (nfcAdapter != null && nfcAdapter.isEnabled()) {
			Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);
			nfcAdapter.enableForegroundDispatch(activity, pendingIntent, null, null);
		}
	}

	/**
	 * 读取 intent 带来的标签
	 *
	 * @param broadcast 是否广播读取结果
	 */
	public void resolveIntent(Intent intent, boolean broadcast) {
		Tag tag = intent == null ? null : intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		NfcV nfcV = tag == null ? null : NfcV.get(tag);
		if (nfcV == null) {
			return;
		}
		try {
			ReadingData reading = Test.parseData(Test.bytesToHexString(tag.getId()), readMemory(nfcV));
			if (broadcast) {
				Intent result = new Intent(ACTION_NFC_DATA);
				result.setPackage(activity.getPackageName());
				result.putExtra(EXTRA_DATA, reading);
				activity.sendBroadcast(result);
			}
		} catch (IOException e) {
			Logger.e(e);
		}
	}

	private static byte[] readMemory(NfcV nfcV) throws IOException {
		byte[] data = new byte[BLOCKS * BLOCK_SIZE];
		nfcV.connect();
		try {
			for (int block = 0; block < BLOCKS; block++) {
				// ISO 15693 单块读取：标志 0x02(高速)，命令 0x20，块号；应答首字节 0 为成功
				byte[] rsp = nfcV.transceive(new byte[]{0x02, 0x20, (byte) block});
				if (rsp.length < BLOCK_SIZE + 1 || rsp[0] != 0) {
					throw new IOException("read block " + block + " failed");
				}
				System.arraycopy(rsp, 1, data, block * BLOCK_SIZE, BLOCK_SIZE);
			}
		} finally {
			nfcV.close();
		}
		return data;
	}
}
