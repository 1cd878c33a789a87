/*
 * Callback methods an implementer supplies; ScreenSharingHostAgentJNI.setUserCallBack registers
 * one with native code.
 */
package cn.obvolor.dep;

public interface CBInterface{
	int StartSharing(int left, int top, int right,int bottom);
	int StopSharing();

	
	int FrameDateArrive(byte[] fdata);
	
	void OnNameChanged(String newname);
	
	int ApplyForStart();
	int ApplyForStop();
}
