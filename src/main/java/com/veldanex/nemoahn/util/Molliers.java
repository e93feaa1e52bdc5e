/*
 * Computes moist-air properties from dry-bulb temperature in °C, relative humidity in percent and
 * altitude in metres. The chain runs from pressure (ap) and saturation pressure (pws) to the
 * humidity ratio W. Enthalpy h, specific volume v and density rho build on W, and pw and the dew
 * point Td build on ap and W. Every method takes the same three arguments even where some are
 * ignored. The public get methods round their results for display.
 */
package com.veldanex.nemoahn.util;

import java.util.Locale;

public class Molliers {

	// Basic Constant
    private static double Const1 = -5.6745359 * Math.pow(10,3);  
    /**
     * Const1 to Const7 are the coefficients used by pws below 0 °C; Const7 multiplies the natural
     * log of the Kelvin temperature.
     */
    private static double Const2 = 6.3925247;
    private static double Const3 = -0.9677843 * Math.pow(10,-2);
    private static double Const4 = 0.62215701 * Math.pow(10,-6);
    private static double Const5 = 0.20747825 * Math.pow(10,-8);
    private static double Const6 = -0.9484024 * Math.pow(10,-12);
    private static double Const7 = 4.1635019;

    
    /**
     * Const8 to Const13 are the coefficients used by pws at or above 0 °C.
     */
    private static double Const8 = -5.8002206 * Math.pow(10,3);
    private static double Const9 = 1.3914993;
    private static double Const10 = -0.48640239 * Math.pow(10,-1);
    private static double Const11 = 0.41764768 * Math.pow(10,-4);
    private static double Const12 = -0.14452093 * Math.pow(10,-7);
    private static double Const13 = 6.5459673;
    

    // Mollier's Lg Regression Constant
    private static double Const14 = 6.54; 
    /**
     * Const14 to Const18 feed the dew-point fit in Td at or above 0 °C, applied to pw in kPa.
     */
    private static double Const15 = 14.526; 
    private static double Const16 = 0.7389; 
    private static double Const17 = 0.09486; 
    private static double Const18 = 0.4569; 
	
   // 대기압 (Pa)
    public static double ap (float temperature, float outside_h, int altitude) 
    { 
        double ap_result = 0;
         
        // Pressure depends on altitude only: 0 m gives 101325 Pa and 1000 m about 89875 Pa.
        ap_result = (1-2.25577 * Math.pow((double)10,(double)-5) * (double)altitude);	
        ap_result = Math.pow(ap_result, 5.256)*101325;
        
        return ap_result;
    }
    
     // 대기 습공기의 포화수증기압
    public static double pws (float temperature, float outside_h, int altitude)  
    {
       
         double pws_result = 0;

        // The fit works in kelvin.
        double x = temperature + 273.15;
        
        // The branch is chosen by the sign of the Celsius temperature.
        if(temperature < 0){
            pws_result = Const1/x + Const2 + Const3*x +Const4*Math.pow(x, 2) + Const5*Math.pow(x, 3)
                       + Const6*Math.pow(x, 4) + Const7*Math.log(x);	
        }
        else{
            pws_result = Const8/x + Const9 + Const10*x +Const11*Math.pow(x, 2) + Const12*Math.pow(x, 3)
                       + Const13*Math.log(x);		
        }
        
        // The fitted sum is the natural log of the pressure in Pa; at 20 °C this gives about 2339
        // Pa.
        return Math.pow(Math.E, pws_result);
    }
    
    // 절대습도	(kg/kg')
    public static double W (float temperature, float outside_h, int altitude) 
    {
        double w_result = 0;
        
        // Vapour pressure is pws times outside_h over 100, so W = 0.62198·pw/(p − pw); at 20 °C,
        // 50 % and sea level this is about 0.00726 kg/kg.
        w_result = 0.62198* outside_h*pws(temperature, outside_h, altitude)/100 / (ap(temperature, outside_h, altitude)-outside_h*pws(temperature, outside_h, altitude)/100);
        return w_result;
    }
    
    // 엔탈피(kJ/kg')
    public static double h (float temperature, float outside_h, int altitude) 
    {
        double h_result = 0;
        
        // Dry-air term plus vapour term; the example above gives about 20.1 + 18.4 = 38.6 kJ/kg.
        h_result = 1.006*temperature + W(temperature,  outside_h, altitude)*(1.82*temperature+2500.77) ;
        return h_result;
    }
    
    // 비용적(m3/kg')
    public static double v (float temperature, float outside_h, int altitude) 
    {
       double v_result = 0;
       
        // ap is divided by 1000 so that pressure is in kPa.
        v_result = 0.2871*(temperature+273.15)*(1+1.6078*W(temperature,  outside_h, altitude)) / (ap(temperature,  outside_h, altitude)/1000);
        return v_result;
    }
    
    // 밀도(kg'/m3)
    public static double rho (float temperature, float outside_h, int altitude) 
    {
        double rho_result = 0;
        
        // Density per dry-air mass is the inverse of the specific volume.
        rho_result = 1/v(temperature,  outside_h, altitude);
        return rho_result;
    }
    
     // Vapour pressure
     public static double pw (float temperature, float outside_h, int altitude) 
     {
         double pw_result = 0;
         
         // Inverts the W formula, giving back outside_h·pws/100 in Pa.
         pw_result = (ap(temperature,  outside_h, altitude)*W(temperature,  outside_h, altitude)/(W(temperature,  outside_h, altitude)+0.62198));
         return pw_result;
     }
    
     // 이슬점 온도(℃)
     public static double Td (float temperature, float outside_h, int altitude) 
    {
         double Td_result = 0;
         
     	// The fit takes the natural log of pw in kPa and uses a separate quadratic below 0 °C.
     	if(temperature < 0){
    		Td_result = 6.09 + 12.608*Math.log(pw(temperature,  outside_h, altitude)/1000) + 0.4959*Math.pow(Math.log(pw(temperature,  outside_h, altitude)/1000), 2);
    	}
         else{
        	 Td_result = Const14 + Const15*Math.log(pw(temperature,  outside_h, altitude)/1000) + Const16*Math.pow(Math.log(pw(temperature,  outside_h, altitude)/1000), 2) 
        	           + Const17*Math.pow(Math.log(pw(temperature,  outside_h, altitude)/1000), 3) 
        	           + Const18*Math.pow(pw(temperature,  outside_h, altitude)/1000, 0.1984);
         }
         return Td_result;
    }
     
     // 이슬점 온도(℃) 소수점 정리
     public static double getDewPoint(float temperature, float outside_h, int altitude) 
     {
    	 // Rounds by formatting with a decimal point in any locale, so parseDouble reads it back.
    	 return Double.parseDouble(String.format(Locale.US, "%.1f",Td(temperature,  outside_h, altitude)));
     }
     
     // 수포차(g/m3)
     public static double getHumidityDeficit(float temperature, float outside_h, int altitude) 
     {
    	 // Water content at saturation (100 %) minus that at the given humidity, each W·rho·1000
    	 // in grams per cubic metre, rounded to one decimal.
    	 return Double.parseDouble(String.format(Locale.US, "%.1f", (W(temperature,  100, altitude)*rho(temperature,  100, altitude)*1000 - W(temperature,  outside_h, altitude)*rho(temperature,  outside_h, altitude)*1000)));
     }
   
     // 증기압차(kPa)
     public static double getVapourPressureDeficit(float temperature, float outside_h, int altitude) 
     {
    	 // Saturation pressure minus actual vapour pressure, in kPa with two decimals; formatting
    	 // with Locale.US keeps the decimal point readable by parseDouble.
    	 return Double.parseDouble(String.format(Locale.US, "%.2f", (pws(temperature,  outside_h, altitude)/1000 - pw(temperature,  outside_h, altitude)/1000)));
     }
}
