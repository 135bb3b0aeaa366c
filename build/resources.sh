#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources): unpacks the AARs that Maven copied to
# target/aars, puts their classes where javac and surefire see them, links the app's and the
# AARs' resources with Debian's aapt into R classes and a resource apk for Robolectric, and makes
# the certificate and hosts file through which the app's https URLs reach the stand-in server.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
gen=$target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools" "$target/aar"

res_args=()
packages=app.resources
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar/$name
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        # aapt rejects <id name="x"/> in values files
        if [ -d "$dir/res" ]; then
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        fi
        if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$target/classes"; fi
    fi
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done

aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    --auto-add-overlay --extra-packages "$packages" -I "$framework" -A src/main/assets \
    -F "$target/app-resources.apk"

base=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$base/$target/app-resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.calnera.eicher.eCatalouge
PROPS

# The stand-in catalogue server answers for the hosts the code names, on this machine.
tls=$target/stub-tls
hosts="ecatalog.example portal.example parts.catalog.example parts.example"
if [ ! -f "$tls/trust.p12" ]; then
    mkdir -p "$tls"
    san=$(printf 'dns:%s,' $hosts)
    keytool -genkeypair -alias catalog -keyalg RSA -keysize 2048 -validity 30 -dname CN=ecatalog.example \
        -ext "san=${san%,}" -keystore "$tls/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
    keytool -exportcert -alias catalog -keystore "$tls/server.p12" -storepass changeit -file "$tls/catalog.cer"
    keytool -importcert -noprompt -alias catalog -file "$tls/catalog.cer" -keystore "$tls/trust.p12" \
        -storetype PKCS12 -storepass changeit
fi
printf '127.0.0.1 localhost %s\n' "$hosts" > "$tls/hosts"
