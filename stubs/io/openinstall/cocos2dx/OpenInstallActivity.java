// Stand-in for the attribution service's Cocos2d-x plugin activity
// (io.openinstall.cocos2dx.OpenInstallActivity): the engine activity the game's activity extends.
package io.openinstall.cocos2dx;

import org.cocos2dx.lib.Cocos2dxActivity;

public class OpenInstallActivity extends Cocos2dxActivity {
}
