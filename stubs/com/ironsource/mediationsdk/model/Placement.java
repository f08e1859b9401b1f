// Plain stand-in for the IronSource ad SDK.
package com.ironsource.mediationsdk.model;

public class Placement {
}
