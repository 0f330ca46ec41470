/*
 * Lombok-built mutable holder for a message, an event flag, an event title and event strings.
 */
package com.web.motopower.web.data.lhia;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PayloadEventLhia {
    private String message;
    private Boolean hasEvent;
    private String titleEvent;
    private List<String> events;
}
