// Plain stand-in for the IronSource ad SDK.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
