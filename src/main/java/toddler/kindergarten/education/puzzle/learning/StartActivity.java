/*
 * Start screen whose launchMain opens MainActivity through ActivityLauncher.
 */
package toddler.kindergarten.education.puzzle.learning;

import android.os.Bundle;

import app.util.ActivityLauncher;

import com.base.app.combasic.ComStartAct;

/**
 *  启动页
 */
public class StartActivity extends ComStartAct {


	@Override
	public void launchMain() {
		ActivityLauncher.start(this, MainActivity.class, true, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Creation adds no steps beyond ComStartAct's own.
		super.onCreate(savedInstanceState);
	}

}
