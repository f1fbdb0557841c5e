/*
 * Base callback that receives a camera message string through Update; this default implementation
 * ignores it.
 */
package com.dorrelia.dorrelia2.IPCamViewer;

public class CameraPeeker {

	public void Update(String msg){
	}
}
