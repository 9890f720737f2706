// Stands in for the gateway program that loads and polls the driver.
package host;

import c5277_interfaces.enums.EMeasureType;
import c5277_interfaces.enums.EParamType;
import c5277_interfaces.enums.EProcResult;
import root.x0001x000d_5277_waterleaksensor;

import java.util.HashMap;

public class Gateway {

    public static void main(String[] l_args) {
        SensorBus bus = new SensorBus();
        bus.state = Integer.parseInt(l_args[0]);
        bus.conductivity = Integer.parseInt(l_args[1]);
        bus.history = Integer.parseInt(l_args[2]);
        if (3 < l_args.length) {
            bus.get_params().put(EParamType.BUS_ADDR.get_id(), l_args[3]);
        }
        x0001x000d_5277_waterleaksensor driver = new x0001x000d_5277_waterleaksensor(
            (l_type, l_text) -> System.out.println(l_type + " " + l_text), 0);
        System.out.println("version " + driver.version);
        EProcResult result = driver.init(null, bus, bus.get_params());
        System.out.println("init " + result);
        if (EProcResult.OK == result) {
            System.out.println("touch " + driver.touch());
            HashMap<Integer, Object> measures = new HashMap<>();
            System.out.println("inquire " + driver.inquire(measures, new HashMap<>()));
            System.out.println("alarm " + measures.get(EMeasureType.IS_ALARM.get_id()));
            System.out.println("conductivity " + measures.get(EMeasureType.CONDUCTIVITY.get_id()));
            System.out.println("fw_version " + driver.fw_version);
            System.out.println("exec " + driver.exec(null, 0, null));
        }
    }
}
