// Stand-in for the UC channel SDK (cn.uc.gamesdk): base class of event receivers.
// Methods annotated with @Subscribe(event = N) are found by reflection and called by UCGameSdk.
package cn.uc.gamesdk.even;

public abstract class SDKEventReceiver {
}
