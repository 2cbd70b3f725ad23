// Stand-in for the Instagram client library's status answer (see Instagram4Android).
package dev.daltalor.com.instagram4android.requests.payload;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class StatusResult {
    private String status;
    private String message;
}
