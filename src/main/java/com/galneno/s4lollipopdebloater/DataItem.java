/*
 * Describes one directory that may sit at its original path or at the same path under
 * /sdcard/debloated, and FixStatus probes the file system to record which location holds it. For
 * example, local path /system/app/Foo maps to /sdcard/debloated/system/app/Foo.
 */
package com.galneno.s4lollipopdebloater;

import java.io.File;

public class DataItem {
	public String local_path = "";
	public String sd_path = "";
	public int status = 0;  // 0 = not found, 1 = at local path, 2 = on sdcard
	public String title = "";
	public String description = "";
	public boolean checked = false;
	public DataItem(String path, String _title, String _description) {
		local_path = path;
		sd_path = "/sdcard/debloated" + local_path;
		title = _title;
		description = _description;
	}
	public void FixStatus(){
		try {
			File test1 = new File(local_path);
			// The local path is checked first, so it wins when both exist, and a plain file at
			// either path counts as absent.
			if (test1.exists() && test1.isDirectory()) status = 1;
			else {
				File test2 = new File(sd_path);
				if (test2.exists() && test2.isDirectory()) status = 2;
				else status = 0; }
		} catch (Exception e) { status = 0; Functions.PrintError(e); }
	}
}
