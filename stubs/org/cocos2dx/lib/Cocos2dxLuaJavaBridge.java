// Stand-in for the Cocos2d-x engine's Lua bridge (org.cocos2dx.lib.Cocos2dxLuaJavaBridge): there is
// no Lua side, so every call Lua would receive is kept in CALLS as "<handle>:<text>" or
// "<global function name>:<text>" and printed to stdout.
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxLuaJavaBridge {
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        return keep(luaFunctionId + ":" + value);
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        return keep(luaFunctionName + ":" + value);
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        return 0;
    }

    private static int keep(String call) {
        CALLS.add(call);
        System.out.println("Lua <- " + call);
        return 0;
    }
}
