/*
 * Pairs a handlebar controller with a smart trainer over BLE and edits the trainer's gear ratio.
 * The user picks the trainer (request 102) and then the controller (request 103) in
 * ScanBleActivity. Once the controller connects, a fresh 8-digit code is written to it, the same
 * code and the controller name are written to the trainer, and the controller link is dropped.
 * Trainer notifications and command callbacks all end in showStatusUi, which picks the connecting,
 * paired or unpaired panel, or in showEditUi, which shows the gear ratio. Every write shows a
 * loading view that those two methods or showResultUi hide again.
 */
package com.nornevel.thinkridertools;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Consumer;

import com.belnolix.oneblekit.Common.API.OBKAllCmdCallback;
import com.belnolix.oneblekit.CycTrainer.Protocol.OBKCycGearRatioInfo;
import com.belnolix.oneblekit.CycTrainer.Protocol.OBKCycPairingInfo;
import com.nornevel.thinkridertools.PYDeviceCenter.PYCycTrainerCenter;
import com.nornevel.thinkridertools.PYDeviceCenter.PYDataNotify;
import com.nornevel.thinkridertools.PYDeviceCenter.PYDeviceCenterType;
import com.nornevel.thinkridertools.PYDeviceCenter.PYRemoteCenter;
import com.nornevel.thinkridertools.base.BaseActivity;
import com.nornevel.thinkridertools.databinding.ActivityCtrlSetBinding;
import com.nornevel.thinkridertools.dialog.GearLeveDialog;

import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

public class ControlSetActivity extends BaseActivity {

	private static final String TAG = "ControlSetActivity";
	private ActivityCtrlSetBinding binding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = ActivityCtrlSetBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		// Kept so the unbind dialog, which is built inside a Runnable, can still use the activity
		// as its context.
		showContext = this;
		// 8-digit pairing code in [10000000, 100000000)
		randomNum = 10000000 + new SecureRandom().nextInt(90000000);
		setupView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Notifications are routed by comparing notifyId with the ordinal of a PYDeviceCenterType
		// constant, so reordering that enum changes which branch a notification takes.
		registerBleReceiver("PYCycTrainerCenter", new Consumer<PYDataNotify>() {
			@Override
			public void accept(PYDataNotify pyDataNotify) {
				if (pyDataNotify.notifyId == PYDeviceCenterType.PYDeviceCenterStatus.ordinal()) {
					// A status notification is also sent on disconnect, so the pairing info is
					// read only while the trainer link is up.
					if (PYCycTrainerCenter.getInstance().bleDeviceApi.isConnected) {
						Log.e(TAG, "PYCycTrainerCenter is Connected");
						getCycPairingInfo();
					}
				} else if (pyDataNotify.notifyId == PYDeviceCenterType.PYDeviceCenterCycControl.ordinal()) {
					// The cast assumes this id always carries an OBKCycPairingInfo; any other
					// model would throw ClassCastException on the BLE thread.
					OBKCycPairingInfo resultInfo = (OBKCycPairingInfo) pyDataNotify.dataModel;
					showStatusUi(resultInfo);
				} else if (pyDataNotify.notifyId == PYDeviceCenterType.PYDeviceCenterCycGear.ordinal()) {
					OBKCycGearRatioInfo gearRatioInfo = (OBKCycGearRatioInfo) pyDataNotify.dataModel;
					showEditUi(gearRatioInfo);
				}
			}
		});

		registerBleReceiverTwo("PYRemoteCenter", new Consumer<PYDataNotify>() {
			@Override
			public void accept(PYDataNotify pyDataNotify) {
				if (pyDataNotify.notifyId == PYDeviceCenterType.PYDeviceCenterStatus.ordinal()) {
					if (PYRemoteCenter.getInstance().bleDeviceApi.isConnected) {
						Log.e(TAG, "PYRemoteCenter is Connected");
						// A new code is drawn on every controller connection, replacing the one
						// from onCreate. setControlPairingInfo's success callback reads randomNum
						// again, so both writes use this value.
						randomNum = 10000000 + new SecureRandom().nextInt(90000000);

						setControlPairingInfo(randomNum);
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (m_showTimer != null) {
			m_showTimer.cancel();
		}

		// Both links are dropped when the screen is destroyed, and each disconnect runs only while
		// that link is up.
		if (PYCycTrainerCenter.getInstance().bleDeviceApi.isConnected) {
			PYCycTrainerCenter.getInstance().bleDeviceApi.disconnectBle();
		}

		if (PYRemoteCenter.getInstance().bleDeviceApi.isConnected) {
			PYRemoteCenter.getInstance().bleDeviceApi.disconnectBle();
		}
	}

	private void setupView() {
		binding.ivBack.setOnClickListener(view -> finish());

		binding.btnPair.setOnClickListener(view -> {
			selectRemoteForResult();
		});
		binding.btnConnectingUnbind.setOnClickListener(view -> {
			unBindDevice();
		});
		binding.btnUnbind.setOnClickListener(view -> {
			unBindDevice();
		});
		binding.btnResetGear.setOnClickListener(view -> {
			// 8 is the ratio that showEditUi labels as medium, the same value the dialog's choice
			// 2 sends.
			showLoading("重置中...", true, 3000L);
			setGeraInfo(8);
		});

		binding.tvSelect.setOnClickListener(view -> {
			runWithPermissions(this::selectBleForResult);
		});

		binding.ivEdit.setOnClickListener(view -> {
			// The dialog reports 1, 2 or 3, which map to ratios 5, 8 and 12, matching the labels
			// in showEditUi; any other value sends nothing. currentGearLevel is passed in as the
			// dialog's starting value.
			GearLeveDialog.newInstance(integer -> {
				Log.e(TAG, "setupView: " + integer);
				if (integer == 1) {
					setGeraInfo(5);
				} else if (integer == 2) {
					setGeraInfo(8);
				} else if (integer == 3) {
					setGeraInfo(12);
				}
			}, currentGearLevel).show(getSupportFragmentManager(), "calibrationResultDialog");
		});
	}

	/**
	 * One timer is shared by showScaningText and hoddenScaningText, and timerCount holds the dot
	 * phase 0 to 3 between ticks.
	 */
	private Timer m_showTimer;
	private int timerCount;

	private void showScaningText() {
		// The previous timer is cancelled first, so repeated connectStatus 0 reports never leave
		// several timers writing the same text.
		if (m_showTimer != null) {
			m_showTimer.cancel();
		}
		timerCount = 0;

		m_showTimer = new Timer();
		TimerTask timerTask = new TimerTask(){
			@Override
			public void run() {
				// TimerTask runs on the Timer's own thread, and views may only be changed on the
				// UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.e(TAG, "showScaningText -----------" + timerCount);
						// Each tick writes the phase it finds and stores the next one. Phase 0
						// shows no dots and stores 1, then one dot stores 2, two dots store 3, and
						// three dots store 0. At 400 ms per tick, one full cycle takes 1.6 s.
						if (timerCount % 4 == 0) {
							timerCount = 1;
							binding.tvControlScaning.setText(getString(R.string.STR_ID_CYC_CONTROL));
						} else if (timerCount % 4 == 1) {
							timerCount = 2;
							binding.tvControlScaning.setText(getString(R.string.STR_ID_CYC_CONTROL) + ".");
						} else if (timerCount % 4 == 2) {
							timerCount = 3;
							binding.tvControlScaning.setText(getString(R.string.STR_ID_CYC_CONTROL) + "..");
						} else if (timerCount % 4 == 3) {
							timerCount = 0;
							binding.tvControlScaning.setText(getString(R.string.STR_ID_CYC_CONTROL) + "...");
						}
					}
				});
			}
		};
		// A zero delay shows the first frame at once.
		m_showTimer.schedule(timerTask, 0, 400);

	}

	private void hoddenScaningText() {
		// A cancelled Timer never runs its task again. Resetting timerCount means the next
		// showScaningText starts with no dots.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				timerCount = 0;
				if (m_showTimer != null) {
					m_showTimer.cancel();
				}
				binding.tvControlScaning.setText(getString(R.string.STR_ID_CYC_CONTROL));
			}
		});
	}

	/**
	 * connectStatus 0 shows the connecting panel with the controller name and animated dots.
	 * Status 1 shows the settings panel and starts a gear read, and status 2 shows the unpaired
	 * panel. Any other value only hides the loading view.
	 */
	private void showStatusUi(OBKCycPairingInfo resultInfo) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideLoading();
				if (resultInfo.connectStatus == 0) {
					binding.llEmpty.setVisibility(View.GONE);
					binding.llHasDev.setVisibility(View.VISIBLE);
					binding.llUnpair.setVisibility(View.GONE);
					binding.llConnecting.setVisibility(View.VISIBLE);
					binding.llSet.setVisibility(View.GONE);
					binding.cycSafeText.setVisibility(View.GONE);
					binding.tvControlName.setText(resultInfo.bleName);
					showScaningText();
					binding.tvControlAlert.setText(getString(R.string.STR_ID_CYC_SCANALERT));
				} else if (resultInfo.connectStatus == 1) {
					binding.llEmpty.setVisibility(View.GONE);
					binding.llHasDev.setVisibility(View.VISIBLE);
					binding.llUnpair.setVisibility(View.GONE);
					binding.llConnecting.setVisibility(View.GONE);
					binding.llSet.setVisibility(View.VISIBLE);
					binding.cycSafeText.setVisibility(View.VISIBLE);
					binding.tvCtrlId.setText(resultInfo.bleName);
					hoddenScaningText();

					// Reading the gear here fills the gear panel as soon as the trainer reports a
					// paired controller.
					getGeraInfo();
				} else if (resultInfo.connectStatus == 2) {
					binding.llEmpty.setVisibility(View.GONE);
					binding.llHasDev.setVisibility(View.VISIBLE);
					binding.llUnpair.setVisibility(View.VISIBLE);
					binding.llConnecting.setVisibility(View.GONE);
					binding.llSet.setVisibility(View.GONE);
					binding.cycSafeText.setVisibility(View.GONE);
					binding.tvCtrlId.setText(getString(R.string.STR_ID_CTRL_UN_PAIR));
					hoddenScaningText();
				}
			}
		});
	}

	private void showEditUi(OBKCycGearRatioInfo resultInfo) {
		// This is stored on the calling thread before posting, so the edit dialog opened later
		// starts from the level (1/2/3) of the gear ratio (5/8/12) the trainer last reported.
		currentGearLevel = resultInfo.gearRatio == 5 ? 1 : resultInfo.gearRatio == 8 ? 2 : resultInfo.gearRatio == 12 ? 3 : 0;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideLoading();
				String gearLeve = "";

				// Ratios 5, 8 and 12 get the low, medium and high labels. Any other ratio leaves
				// gearLeve empty, so the line shows only its prefix.
				if (resultInfo.gearRatio == 5) {
					gearLeve = getString(R.string.common_low);
				} else if (resultInfo.gearRatio == 8) {
					gearLeve = getString(R.string.common_medium);
				} else if (resultInfo.gearRatio == 12) {
					gearLeve = getString(R.string.common_height);
				}

				String tmpGear = getString(R.string.STR_ID_CTRL_CURRENT_LEVEL);
				binding.tvGearLeve.setText(tmpGear + gearLeve);

				tmpGear = getString(R.string.STR_ID_CTRL_CURRENT_GEAR);
				binding.tvGear.setText(tmpGear + resultInfo.currentGear);
			}
		});
	}

	/**
	 *	ActivityResult processing and operation
	 */
	private void selectBleForResult() {
		// The three extras are filters read by ScanBleActivity, and request code 102 sends the
		// chosen device to the trainer branch of onActivityResult.
		Intent intent = new Intent(this, ScanBleActivity.class);
		intent.putExtra("limitName", "THINK");
		intent.putExtra("limitOTAName", "THINK");
		intent.putExtra("deviceType", "1");
		startActivityForResult(intent, 102);
	}

	private void selectRemoteForResult() {
		// This differs from selectBleForResult only in limitOTAName and in request code 103, which
		// sends the result to the controller branch.
		Intent intent = new Intent(this, ScanBleActivity.class);
		intent.putExtra("limitName", "THINK");
		intent.putExtra("limitOTAName", "THINK VS01");
		intent.putExtra("deviceType", "1");
		startActivityForResult(intent, 103);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 501 carries a device. Any other result, including leaving the scan
		// screen, changes nothing.
		if (resultCode == 501) {
			BluetoothDevice m_bluetoothDevice = data.getParcelableExtra("bluetoothDevice");
			if (requestCode == 102 && m_bluetoothDevice != null) {
				showLoading("");
				binding.tvDevId.setText(m_bluetoothDevice.getName());
				// The connection completes asynchronously; the status notification from
				// PYCycTrainerCenter then triggers getCycPairingInfo.
				PYCycTrainerCenter.getInstance().bleDeviceApi.connectBluetooth(m_bluetoothDevice.getAddress(), m_bluetoothDevice.getName());
			} else if (requestCode == 103 && m_bluetoothDevice != null) {
				showLoading("");
				// Kept in a field because setControlPairingInfo's success callback writes this
				// name to the trainer later.
				controlName = m_bluetoothDevice.getName();
				binding.tvCtrlId.setText(controlName);
				// When this link comes up, the PYRemoteCenter receiver registered in onResume
				// draws a code and starts pairing.
				PYRemoteCenter.getInstance().bleDeviceApi.connectBluetooth(m_bluetoothDevice.getAddress(), controlName);
			}
		}
	}

	private void unBindDevice() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String strMessage = getString(R.string.STR_ID_CYC_UNBIND);

				// With setCancelable(false), only the cancel and done buttons can close the
				// dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(showContext);
				builder.setCancelable(false);
				builder.setTitle(strMessage);
				builder.setNegativeButton(getString(R.string.STR_ID_MAIN_CANCEL), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
				builder.setPositiveButton(getString(R.string.STR_ID_MAIN_DONE), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Unbinding writes pairing code 0 and an empty name. The delayed read in
						// setCycPairingInfo then refreshes the panels from what the trainer
						// reports.
						OBKCycPairingInfo resultInfo = new OBKCycPairingInfo();
						resultInfo.pairingCode = 0;
						resultInfo.bleName = "";
						setCycPairingInfo(resultInfo);
					}
				});
				builder.show();
			}
		});
	}

	/**
	 *	Function processing
	 */
	private void setCycPairingInfo(OBKCycPairingInfo pairingInfo) {
		// The loading view stays up until showStatusUi, after the delayed read, or showResultUi
		// hides it.
		showLoading("");
		PYCycTrainerCenter.getInstance().bleDeviceApi.setPairingInfo(pairingInfo, new OBKAllCmdCallback() {
			@Override
			public void onSuccess(Object resultData) {
				// The read-back runs 2000 ms later on a one-shot Timer thread, which the task ends.
				// Its result reaches the views through showStatusUi, which posts to the UI thread.
				final Timer timer = new Timer();
				TimerTask timerTask = new TimerTask() {
					@Override
					public void run() {
						timer.cancel();
						getCycPairingInfo();
					}
				};
				timer.schedule(timerTask, 2000);
			}

			@Override
			public void onError(Object resultData) {
				showResultUi(getString(R.string.STR_ID_RESULT_FAILED));
			}
		});
	}

	private void getCycPairingInfo() {
		PYCycTrainerCenter.getInstance().bleDeviceApi.getPairingInfo(new OBKAllCmdCallback() {
			@Override
			public void onSuccess(Object resultData) {
				OBKCycPairingInfo resultInfo = (OBKCycPairingInfo) resultData;
				showStatusUi(resultInfo);
			}

			@Override
			public void onError(Object resultData) {
				showResultUi(getString(R.string.STR_ID_RESULT_FAILED));
			}
		});
	}

	/**
	 * The label is never set from gearRatio. It changes only when getGeraInfo reads the ratio back
	 * from the trainer.
	 */
	private void setGeraInfo(int gearRatio) {
		showLoading("");
		PYCycTrainerCenter.getInstance().bleDeviceApi.setGearRatio(gearRatio, new OBKAllCmdCallback() {
			@Override
			public void onSuccess(Object resultData) {
				getGeraInfo();
			}

			@Override
			public void onError(Object resultData) {
				showResultUi(getString(R.string.STR_ID_RESULT_FAILED));
			}
		});
	}

	private void getGeraInfo() {
		PYCycTrainerCenter.getInstance().bleDeviceApi.getGearRatio(new OBKAllCmdCallback() {
			@Override
			public void onSuccess(Object resultData) {
				OBKCycGearRatioInfo resultInfo = (OBKCycGearRatioInfo) resultData;
				showEditUi(resultInfo);
			}

			@Override
			public void onError(Object resultData) {
				showResultUi(getString(R.string.STR_ID_RESULT_FAILED));
			}
		});
	}

	/**
	 * remoteKey is the code drawn when the controller connected, and the trainer is given the same
	 * code afterwards.
	 */
	private void setControlPairingInfo(long remoteKey) {
		showLoading("");
		PYRemoteCenter.getInstance().bleDeviceApi.setPairing(remoteKey, new OBKAllCmdCallback() {
			@Override
			public void onSuccess(Object resultData) {
				OBKCycPairingInfo resultInfo = new OBKCycPairingInfo();
				// Reads the field rather than remoteKey. Both hold the same value unless another
				// controller connection drew a new code in between.
				resultInfo.pairingCode = randomNum;
				resultInfo.bleName = controlName;
				setCycPairingInfo(resultInfo);
				// 断开控制器
				if (PYRemoteCenter.getInstance().bleDeviceApi.isConnected) {
					PYRemoteCenter.getInstance().bleDeviceApi.disconnectBle();
				}
			}

			@Override
			public void onError(Object resultData) {
				showResultUi(getString(R.string.STR_ID_RESULT_FAILED));
				// 断开控制器
				if (PYRemoteCenter.getInstance().bleDeviceApi.isConnected) {
					PYRemoteCenter.getInstance().bleDeviceApi.disconnectBle();
				}
			}
		});
	}

	/**
	 * This posts to the UI thread because it is called from BLE callbacks, and it also clears any
	 * loading view left by the failed command.
	 */
	private void showResultUi(String showString) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideLoading();
				Toast.makeText(ControlSetActivity.this, showString, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 *	Data related
	 */
	private Context showContext;
	/**
	 * This holds the name of the controller picked under request 103; it stays empty until a
	 * controller has been picked.
	 */
	private String controlName = "";
	private long randomNum;
	/**
	 * This starts at 1 until the first gear report replaces it with its gear ratio's level.
	 */
	private int currentGearLevel = 1;
}
