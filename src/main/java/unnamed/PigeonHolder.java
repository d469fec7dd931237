/*
 * Exposes the shared WakelockPlusSetup instance as an interface constant.
 */
package unnamed;

public interface PigeonHolder {
  WakelockPlusSetup wakelockApi = WakelockPlusSetup.INSTANCE;
}
