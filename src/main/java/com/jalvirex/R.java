package com.jalvirex;

public final class R {
    public static final class array {
        public static final int place_array=0x7f070000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int COLOR_DARK_BLUE=0x7f050000;
        public static final int COLOR_DARK_BLUE1=0x7f050001;
        public static final int COLOR_DARK_YELLOW=0x7f050002;
        public static final int COLOR_ORANGE=0x7f050003;
    }
    public static final class drawable {
        public static final int celda_cabecera=0x7f020000;
        public static final int celda_cuerpo=0x7f020001;
        public static final int chanceflurries=0x7f020002;
        public static final int chancerain=0x7f020003;
        public static final int chancesleet=0x7f020004;
        public static final int chancesnow=0x7f020005;
        public static final int chancetstorms=0x7f020006;
        public static final int clear=0x7f020007;
        public static final int cloudy=0x7f020008;
        public static final int east1=0x7f020009;
        public static final int east1_b=0x7f02000a;
        public static final int flurries=0x7f02000b;
        public static final int fog=0x7f02000c;
        public static final int hazy=0x7f02000d;
        public static final int ic_launcher=0x7f02000e;
        public static final int kitesurfing=0x7f02000f;
        public static final int kitesurfing01=0x7f020010;
        public static final int kitesurfing02=0x7f020011;
        public static final int kitesurfing03=0x7f020012;
        public static final int kitesurfing04=0x7f020013;
        public static final int kitesurfing05=0x7f020014;
        public static final int kitesurfing06=0x7f020015;
        public static final int kitesurfing07=0x7f020016;
        public static final int kitesurfing08=0x7f020017;
        public static final int kitesurfing09=0x7f020018;
        public static final int kitesurfing10=0x7f020019;
        public static final int kitesurfing11=0x7f02001a;
        public static final int kitesurfing12=0x7f02001b;
        public static final int kitesurfing13=0x7f02001c;
        public static final int mostlycloudy=0x7f02001d;
        public static final int mostlysunny=0x7f02001e;
        public static final int myshape=0x7f02001f;
        public static final int navigation_refresh=0x7f020020;
        public static final int ne1=0x7f020021;
        public static final int ne1_b=0x7f020022;
        public static final int north1=0x7f020023;
        public static final int north1_b=0x7f020024;
        public static final int nt_chanceflurries=0x7f020025;
        public static final int nt_chancerain=0x7f020026;
        public static final int nt_chancesleet=0x7f020027;
        public static final int nt_chancesnow=0x7f020028;
        public static final int nt_chancetstorms=0x7f020029;
        public static final int nt_clear=0x7f02002a;
        public static final int nt_cloudy=0x7f02002b;
        public static final int nt_flurries=0x7f02002c;
        public static final int nt_fog=0x7f02002d;
        public static final int nt_hazy=0x7f02002e;
        public static final int nt_mostlycloudy=0x7f02002f;
        public static final int nt_mostlysunny=0x7f020030;
        public static final int nt_partlycloudy=0x7f020031;
        public static final int nt_partlysunny=0x7f020032;
        public static final int nt_rain=0x7f020033;
        public static final int nt_sleet=0x7f020034;
        public static final int nt_snow=0x7f020035;
        public static final int nt_sunny=0x7f020036;
        public static final int nt_tstorms=0x7f020037;
        public static final int nw1=0x7f020038;
        public static final int nw1_b=0x7f020039;
        public static final int partlycloudy=0x7f02003a;
        public static final int partlysunny=0x7f02003b;
        public static final int rain=0x7f02003c;
        public static final int row_main=0x7f02003d;
        public static final int se1=0x7f02003e;
        public static final int se1_b=0x7f02003f;
        public static final int sleet=0x7f020040;
        public static final int snow=0x7f020041;
        public static final int south1=0x7f020042;
        public static final int south1_b=0x7f020043;
        public static final int sunny=0x7f020044;
        public static final int sw1=0x7f020045;
        public static final int sw1_b=0x7f020046;
        public static final int tstorms=0x7f020047;
        public static final int west1=0x7f020048;
        public static final int west1_b=0x7f020049;
        public static final int widget_background=0x7f02004a;
    }
    public static final class id {
        public static final int Corners=0x7f080016;
        public static final int currentDate=0x7f080006;
        public static final int currentDayWeek=0x7f080005;
        public static final int imageViewRefresh=0x7f080002;
        public static final int imageViewWeather=0x7f08000b;
        public static final int imageViewWind=0x7f080007;
        public static final int imageViewWindT=0x7f080014;
        public static final int layout=0x7f08000f;
        public static final int places=0x7f080001;
        public static final int relativeLayoutWind=0x7f080012;
        public static final int tableLayoutWeatherHour=0x7f080003;
        public static final int tableRowWind=0x7f080004;
        public static final int textViewCity=0x7f080000;
        public static final int textViewTemp=0x7f08000c;
        public static final int textViewTempD=0x7f08000e;
        public static final int textViewTempU=0x7f08000d;
        public static final int textViewWindDir=0x7f08000a;
        public static final int textViewWindF=0x7f080011;
        public static final int textViewWindSP=0x7f080008;
        public static final int textViewWindSPUnit=0x7f080009;
        public static final int textViewWindSPT=0x7f080015;
        public static final int textWindDay=0x7f080013;
        public static final int textWindH=0x7f080010;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int widget_layout=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
    }
    public static final class xml {
        public static final int widget_info=0x7f040000;
    }
}
