/*
 * Connects to a Bluetooth GPS receiver over an RFCOMM socket, reads its NMEA text on a background
 * thread and passes it to a parser that updates a shared GPSLocation. startConnect resets the
 * retry count and switches the adapter on, then connectDevice ends any earlier link and starts a
 * client thread that opens the socket and, on success, starts a reader thread. Neither worker
 * thread calls the callback itself; both post messages to a Handler, which runs the parser and the
 * registered callback on the handler's thread. A failed attempt schedules another one after a
 * 10-second wait until the count reaches MaxAutoLinkTime, and then everything is stopped. The
 * isStartConnect flag is shared between the public methods and the reader loop, which exits once
 * the flag is cleared.
 */
package com.zalranor.comlib.mobgis.api.gps;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;

import com.zalranor.comlib.mobgis.api.common.ICallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 *  @brief 蓝牙GPS设备
 */
public class BluetoothGPSDevice {
	/**
	 * Set by startConnect; connectDevice starts nothing while it is empty.
	 */
	private String m_BluetoothAddress ="";
	private BluetoothAdapter mAdapter=null;
	private String m_DeviceName = "";
	private GPSLocation gpsLocation = null;
	/**
	 * True from connectDevice until disableConnect; the reader loop checks it before each read.
	 */
	private boolean isStartConnect= false;
	
	private ICallback m_Callback = null;
	public void setCallback(ICallback cb) {
		m_Callback = cb;
	}
	/**
	 * @brief 回调函数类型:连接成功 
	 */
	public static final String BluetoothGPSDevice_ConnectSuccess = "BluetoothGPSDevice_ConnectSuccess"; 
	/**
	 * @brief 回调函数类型: 连接失败
	 */
	public static final String BluetoothGPSDevice_ConnectFailed = "BluetoothGPSDevice_ConnectFailed";
	/**
	 * @brief 回调函数类型: 正在连接
	 */
	public static final String BluetoothGPSDevice_Connecting = "BluetoothGPSDevice_Connecting";
	/**
	 * @brief 回调函数类型:收到数据
	 */
	public static final String BluetoothGPSDevice_ReciveMsg = "BluetoothGPSDevice_ReciveMsg";
	
	
	//自动链接次数
	public static int MaxAutoLinkTime =5;
	
	/**
	 * Receives the same GPSLocation in the constructor, so parsed data lands in the object callers
	 * hold.
	 */
	private NMEA0183Stand m_NMEA0183Stand = new NMEA0183Stand();
	
	/**
	 * Retry body: if it is interrupted during the sleep, it returns without reconnecting, which is
	 * how stop and disconnect cancel a pending retry.
	 */
	private Runnable startConnectRunnable = new Runnable() {

		public void run() {
			try{
				//等待10秒后自动重连
				Thread.sleep(10000);
				connectDevice();
			}catch(InterruptedException e){ 
				
			}
		}
	};
	/**
	 * Failed attempts since the last startConnect. With MaxAutoLinkTime 5, failures 1 to 4 report
	 * Connecting and retry, and failure 5 reports ConnectFailed and stops, so at most 5 attempts
	 * are made.
	 */
	private int m_ConnectedTime = 0;
	// The retry waiting its 10 seconds; stop and disconnect interrupt it.
	private Thread retryThread = null;

	/**
	 * 蓝牙GPS设备
	 * @param deviceName 设备名称
	 * @param location GPS位置对象
	 */
	public BluetoothGPSDevice(String deviceName,GPSLocation location) 
	{
		gpsLocation = location;
		m_DeviceName = deviceName;
		//设置GPS位置对象
		m_NMEA0183Stand.setGPSLocation(location);
	}
	
	/**
	 * Created without a Looper argument, so it binds to the Looper of the thread that constructs
	 * this object, and all callbacks run there.
	 */
	private Handler LinkDetectedHandler=new Handler(){
		public void handleMessage(Message msg){
			try
			{
				String receivedText;
				// what codes: 0 connected, 10 connect attempt failed, 1 a chunk of received text,
				// 2 the connection lost while reading.
				if (msg.what == 0) {
					//连接成功
					if (m_Callback != null)
						m_Callback.OnClick(BluetoothGPSDevice_ConnectSuccess, msg.obj.toString());
					return;
				}else if(msg.what == 10){
					//链接失败
					m_ConnectedTime++;
					// This compares for equality, so once the limit is hit no retry thread is
					// started.
					if(m_ConnectedTime == MaxAutoLinkTime){
						if (m_Callback != null)
							m_Callback.OnClick(BluetoothGPSDevice_ConnectFailed, "自动连"+String.valueOf(m_ConnectedTime)+"次失败,请设置后再进行此操作.");
						// The count stays at the limit until the next startConnect resets it.
						StopGPSDevice();
					}else{
						if (m_Callback != null)
							m_Callback.OnClick(BluetoothGPSDevice_Connecting, "正在尝试第"+String.valueOf(m_ConnectedTime)+"次连接蓝牙设备.");
						retryThread = new Thread(startConnectRunnable);
						retryThread.start();
					}
					
					return;
				}else if(msg.what == 2){
					//读取失败
					if (m_Callback != null)
						m_Callback.OnClick(BluetoothGPSDevice_ConnectFailed, msg.obj.toString());
					return;
				}else if (msg.what == 1) {
					//receive data
					receivedText = msg.obj.toString();
					if(receivedText.equals(""))return;
					
					// The parser runs before the callback, so the callback is told about the chunk
					// only after it has been passed to the parser.
					m_NMEA0183Stand.processMsg(receivedText);
					if (m_Callback != null)
						m_Callback.OnClick(BluetoothGPSDevice_ReciveMsg, receivedText);
					
					return;
				}
			}
			catch(Exception e)
			{
				
			}
			
		}
	};
	
	/**
	 * 内部线程:接受数据
	 */
	private class readThread extends Thread{
		public void run(){
			// Each read returns up to 1024 bytes and is posted as its own message, so one NMEA
			// sentence may arrive split across several messages; bytes are decoded with the
			// platform default charset.
			byte[] buffer = new byte[1024];
			InputStream mmInStream = null;
				
			try {
				mmInStream = socket.getInputStream();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			while(true) {
				
				// Checked only between reads; a read that is blocked is ended by closing the
				// socket, which throws the IOException below.
				if(!isStartConnect) break;
				try {
						
					// Read from the InputStream
					int bytes = mmInStream.read(buffer);
					if(bytes > 0){
						//数据有效
						byte[] data = new byte[bytes];
						for(int i=0;i<bytes;i++) data[i] = buffer[i];
						String receivedText = new String(data);
						// 数据读取后，将数据发送 UI的主线程里显示
						Message msg = new Message();
						msg.obj = receivedText;
						msg.what = 1;
						LinkDetectedHandler.sendMessage(msg);
					}
						
				} catch( IOException e) {
					try {
						mmInStream.close();
					}
					catch(IOException e1)
					{
					}
					// Stop and disconnect interrupt this thread before closing the socket; any
					// other read failure means the device was lost (out of range, powered off).
					if(!isInterrupted()){
						Message msg = new Message();
						msg.obj = "读取数据错误:"+e.getMessage();
						msg.what = 2;
						LinkDetectedHandler.sendMessage(msg);
					}
					break;
				}
			}
			
		}
	}
	
	private clientThread clientConnectThread = null;
	private BluetoothSocket socket = null;
	private BluetoothDevice connectDevice = null;
	/**
	 * These fields are written by the client thread and read by the reader thread and the stop
	 * methods.
	 */
	private readThread mreadThread = null;
	
	
	/**
	 * 开始链接
	 * @param _DeviceAddress 蓝牙设备地址
	 */
	public boolean startConnect(String _DeviceAddress)
	{		
		// A fresh start gets the full number of automatic attempts.
		m_ConnectedTime = 0;
		gpsLocation.clearSatellites();
		
		m_BluetoothAddress = _DeviceAddress;
		try{
			//获取默认蓝牙适配器,未开启则开启
			mAdapter = BluetoothAdapter.getDefaultAdapter();
			if(!mAdapter.isEnabled())
			{
				mAdapter.enable();
			}
			// True means only that the connect thread was started; success or failure arrives
			// later through the callback. Any exception, such as having no default adapter,
			// returns false.
			return connectDevice();
		}
		catch(Exception e)
		{
			return false;
		}
	}
	
	
	/**
	 * 关闭GPS设备服务
	 */
	public void StopGPSDevice()
	{
		try{
			if(retryThread!=null&&retryThread.isAlive()) retryThread.interrupt();
			if(clientConnectThread!=null&&clientConnectThread.isAlive()) clientConnectThread.interrupt();
		}catch(Exception e){
			
		}
		
		try{
			// Interrupting the reader before the socket is closed below lets it tell a requested
			// stop from a lost device, so no lost-connection message is posted.
			if(mreadThread!=null&&mreadThread.isAlive()) mreadThread.interrupt();
		}catch(Exception e){
			
		}
		
		
		try{
			
			if(socket!=null){
				socket.close();
			}
			
		}catch(Exception e){
			
		}
		
		
		//清理卫星列表
		gpsLocation.clearSatellites();
		gpsLocation.isLocation();
	}
	
	
	/**
	 * 连接设备
	 */
	public boolean connectDevice()
	{
		boolean bReurn = false;
		// Ends the earlier threads and socket before the fields are replaced by new ones.
		disableConnect();
		try
		{
		
			if(!m_BluetoothAddress.equals("")){
				
				// Set before the client thread starts so the reader it launches does not exit at
				// once.
				isStartConnect = true;
				//获取远程蓝牙设备并在线程中建立连接
				connectDevice=mAdapter.getRemoteDevice(m_BluetoothAddress);
				clientConnectThread = new clientThread(); 
				clientConnectThread.start(); 
				bReurn = true;
			}
			
		}
		catch(Exception e)
		{
			bReurn = false;
		}
		return bReurn;
	}
	
	/**
	 * 断开链接
	 */
	public void disableConnect()
	{
		// Cleared first so the reader loop stops at its next check.
		isStartConnect = false;
		try
		{
			if(retryThread!=null && retryThread.isAlive())
				retryThread.interrupt();
			if(clientConnectThread!=null && clientConnectThread.isAlive())
				clientConnectThread.interrupt();
			
			if(mreadThread!=null && mreadThread.isAlive())
				mreadThread.interrupt();
			// Closing the socket is what unblocks a pending read in the reader thread.
			if(socket!=null && socket.isConnected())
				socket.close();
		}
		catch(IOException e1)
		{
	
		}
	}
	
	private class clientThread extends Thread{ 
		public void run() { 
			try { 
				//通过串口服务(SPP)的UUID创建Socket连接
				socket = connectDevice.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")); 
				//连接 
				socket.connect(); 
				// The reader starts only after connect() returns, so it always reads from a
				// connected socket.
				mreadThread = new readThread(); 
				mreadThread.start(); 
				Message msg1 = new Message();
				msg1.obj = "连接设备["+m_BluetoothAddress+"]成功!开始接收数据...";
				msg1.what = 0;
				LinkDetectedHandler.sendMessage(msg1);
			}
			catch(IOException e) {
				try {
					if(socket!=null)
						socket.close();
				} catch (Exception e1) {
					
				}finally{
					// Cleared so the stop methods skip a socket that failed to connect.
					socket = null;
				}
					Message msg = new Message();
					msg.obj = "连接蓝牙设备["+m_BluetoothAddress+"]异常!\n请确保蓝牙设备已经开启并在附近可搜索范围内,或断开连接重新试一试.";
					// Code 10 makes the handler count the failure and schedule a retry or give up.
					msg.what = 10;
					LinkDetectedHandler.sendMessage(msg);
			} 
		} 
	} 
 
	
	public String getBluetoothAddress() {
		return m_BluetoothAddress;
	}
	
	public String getDeviceName() {
		return m_DeviceName;
	}
	
	public GPSLocation getGPSLocation() {
		
		return gpsLocation;
	}
	
	public boolean isStartConnect()
	{
		return isStartConnect;
	}
	
	
}
