#!/usr/bin/env bash
# Compiles src/main/res (with android-crop's res) by Debian's aapt into the resource apk that Robolectric
# loads, and writes R with the ids of the committed R.java (pin_ids.py). Also makes the key of the server
# stand-in's TLS and its trust store.
set -euo pipefail
t=${RES_OUT:-target}
rm -rf $t/res $t/aar/crop $t/aar/monitor $t/generated-sources/r
mkdir -p $t/aar/crop $t/aar/monitor $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
unzip -o -q $t/aar/crop.aar classes.jar 'res/*' -d $t/aar/crop
unzip -o -q $t/aar/crop/classes.jar -x 'META-INF/*' -d $t/classes
unzip -o -q $t/aar/monitor.aar classes.jar -d $t/aar/monitor
cp -r src/main/res $t/res
for d in $t/aar/crop/res/*; do
	mkdir -p $t/res/${d##*/}
	for f in $d/*; do
		case ${d##*/} in values*) cp $f $t/res/${d##*/}/crop_${f##*/} ;; *) cp $f $t/res/${d##*/}/ ;; esac
	done
done
python3 build/pin_ids.py src/main/java/com/bradeza/xueba_android/R.java $t/res > $t/public.xml
mv $t/public.xml $t/res/values/public.xml
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S $t/res -A src/main/assets \
	-I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_ -J $t/generated-sources/r
# the app's R (outside its package folder, so that the compile's exclusion of the committed R.java leaves it in),
# and android-crop's R, whose classes read the same ids
mkdir -p $t/generated-sources/r/app $t/generated-sources/r/crop
mv $t/generated-sources/r/R.java $t/generated-sources/r/app/R.java
sed 's/^package com.bradeza.xueba_android;/package com.soundcloud.android.crop;/' $t/generated-sources/r/app/R.java > $t/generated-sources/r/crop/R.java
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.bradeza.xueba_android\n' \
	$(realpath $t)/resources.ap_ $PWD/src/main/AndroidManifest.xml $PWD/src/main/assets > $t/test-classes/com/android/tools/test_config.properties
if [ ! -f $t/standin.jks ]; then
	keytool -genkeypair -keystore $t/standin.jks -storepass standin -keypass standin -alias standin -keyalg RSA \
		-validity 3650 -dname CN=stand-in -ext "SAN=dns:www.studyapp.example,dns:www.app-server.example,dns:www.service.example,dns:tracker.example,dns:www.study-app.example,dns:stats.sdk-config.example,dns:stats.analytics.example,dns:forms.example,dns:jinshuju.net" 2>/dev/null
	keytool -exportcert -keystore $t/standin.jks -storepass standin -alias standin -file $t/standin.cer 2>/dev/null
	keytool -importcert -noprompt -keystore $t/standin-trust.jks -storepass standin -alias standin -file $t/standin.cer 2>/dev/null
fi
