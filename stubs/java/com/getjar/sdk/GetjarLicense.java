// Stand-in for the GetJar SDK: a license to a licensable product (see GetjarClient, which grants none).
package com.getjar.sdk;

public class GetjarLicense {
}
