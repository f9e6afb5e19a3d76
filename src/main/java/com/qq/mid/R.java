package com.qq.mid;

public final class R {
    
    private R(){}
    
    public final static class string{
        private string(){}
        
        public static final int app_name = 2131623992;
        
    }
}
